/*
 * Holds one row of an account transaction list as plain strings plus a local selection flag, with
 * a getter and setter per field; it is Serializable, so a whole row can be passed between
 * components that use Java serialization.
 */
package com.lanvovia.data.wallet.model;

import java.io.Serializable;

public class InvoiceListBean implements Serializable {


	private String showDate;
	private String achid;
	/**
	 * amount is text, not a number, so any sum or comparison needs the caller to parse it first;
	 * an unparseable value fails there, not here.
	 */
	private String amount;
	private String funddirectiontype;
	private String funddirection;
	private String isallowset;
	private String trxtype;
	private String trxtypename;
	private String paystatus;
	private String paystatusname;
	private String orderid;
	private String ordersubject;
	/**
	 * timespace and showDate are kept as separate strings next to ctime and mtime; nothing here
	 * derives one from another, so each must be set on its own.
	 */
	private String timespace;
	private String ctime;
	private String mtime;
	/**
	 * Starts false on every new instance and, not being transient, is written along with the other
	 * fields when the object is serialized.
	 */
	private boolean isSelect = false;




	public String getShowDate() {
		return showDate;
	}

	public void setShowDate(String showDate) {
		this.showDate = showDate;
	}

	public String getAchid() {
		return achid;
	}

	public void setAchid(String achid) {
		this.achid = achid;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getFunddirectiontype() {
		return funddirectiontype;
	}

	public void setFunddirectiontype(String funddirectiontype) {
		this.funddirectiontype = funddirectiontype;
	}

	public String getFunddirection() {
		return funddirection;
	}

	public void setFunddirection(String funddirection) {
		this.funddirection = funddirection;
	}

	public String getIsallowset() {
		return isallowset;
	}

	public void setIsallowset(String isallowset) {
		this.isallowset = isallowset;
	}

	public String getTrxtype() {
		return trxtype;
	}

	public void setTrxtype(String trxtype) {
		this.trxtype = trxtype;
	}

	public String getTrxtypename() {
		return trxtypename;
	}

	public void setTrxtypename(String trxtypename) {
		this.trxtypename = trxtypename;
	}

	public String getPaystatus() {
		return paystatus;
	}

	public void setPaystatus(String paystatus) {
		this.paystatus = paystatus;
	}

	public String getPaystatusname() {
		return paystatusname;
	}

	public void setPaystatusname(String paystatusname) {
		this.paystatusname = paystatusname;
	}

	public String getOrderid() {
		return orderid;
	}

	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}

	public String getOrdersubject() {
		return ordersubject;
	}

	public void setOrdersubject(String ordersubject) {
		this.ordersubject = ordersubject;
	}

	public String getTimespace() {
		return timespace;
	}

	public void setTimespace(String timespace) {
		this.timespace = timespace;
	}

	public String getCtime() {
		return ctime;
	}

	public void setCtime(String ctime) {
		this.ctime = ctime;
	}

	public String getMtime() {
		return mtime;
	}

	public void setMtime(String mtime) {
		this.mtime = mtime;
	}

	public boolean isSelect() {
		return isSelect;
	}

	/**
	 * Returns the same field as isSelect, so both getters always agree and reflect the last
	 * setSelect call.
	 */
	public boolean getSelect() {
		return isSelect;
	}

	public void setSelect(boolean select) {
		isSelect = select;
	}
}
