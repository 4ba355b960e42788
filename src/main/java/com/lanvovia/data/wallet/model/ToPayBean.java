/*
 * Carries the figures for one payment as eight strings, each with a plain getter and setter, and
 * is Serializable so the whole object can be handed on at once.
 */
package com.lanvovia.data.wallet.model;

import java.io.Serializable;

public class ToPayBean implements Serializable {
	private String baoxian;
	private String baochou;
	private String tips;
	private String punishment;
	private String pingtaifei;
	/**
	 * allmoney is stored as given, not summed from the other amount fields, so nothing here keeps
	 * it consistent with them.
	 */
	private String allmoney;
	private String orderid;
	/**
	 * Its accessors keep the underscore, as getMch_id and setMch_id.
	 */
	private String mch_id;

	public String getBaoxian() {
		return baoxian;
	}

	public void setBaoxian(String baoxian) {
		this.baoxian = baoxian;
	}

	public String getBaochou() {
		return baochou;
	}

	public void setBaochou(String baochou) {
		this.baochou = baochou;
	}

	public String getTips() {
		return tips;
	}

	public void setTips(String tips) {
		this.tips = tips;
	}

	public String getPunishment() {
		return punishment;
	}

	public void setPunishment(String punishment) {
		this.punishment = punishment;
	}

	public String getPingtaifei() {
		return pingtaifei;
	}

	public void setPingtaifei(String pingtaifei) {
		this.pingtaifei = pingtaifei;
	}

	public String getAllmoney() {
		return allmoney;
	}

	public void setAllmoney(String allmoney) {
		this.allmoney = allmoney;
	}

	public String getOrderid() {
		return orderid;
	}

	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}

	public String getMch_id() {
		return mch_id;
	}

	public void setMch_id(String mch_id) {
		this.mch_id = mch_id;
	}
}
