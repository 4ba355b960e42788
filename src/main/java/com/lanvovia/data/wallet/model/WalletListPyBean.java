/*
 * Holds one row of a wallet list as 27 string fields with a getter and setter each, mixing
 * transaction data such as amount and paystatus with job and person data such as jobname, nickname
 * and a date range. It implements Serializable with no custom methods, so default Java
 * serialization writes all fields.
 */
package com.lanvovia.data.wallet.model;

import java.io.Serializable;

public class WalletListPyBean implements Serializable {

	private String funddirection;
	/**
	 * showTitle sits beside trxtypename and ordersubject; none of the accessors fill one from
	 * another, so a caller must set the one it displays.
	 */
	private String showTitle;
	private String timespace;
	private String trxtypename;
	private String punishment;
	private String name;
	private String nickname;
	private String userid;
	/**
	 * startdate and enddate are plain strings, so nothing here checks that enddate comes after
	 * startdate or that either follows any format.
	 */
	private String startdate;
	private String enddate;
	private String ctime;
	private String jobname;
	private String tips;
	private String palt;
	private String reward;
	private String insurancefee;
	/**
	 * totalfee is stored as given; nothing here adds reward, insurancefee, tips, palt or
	 * punishment to produce it, so it can disagree with them.
	 */
	private String totalfee;


	/**
	 * The fields from here on repeat names found in InvoiceListBean, yet the classes are unrelated
	 * types, so values move between them only by copying field by field.
	 */
	private String achid;
	private String amount;
	private String funddirectiontype;
	private String isallowset;
	private String trxtype;
	private String paystatus;
	private String paystatusname;
	private String orderid;
	private String ordersubject;
	/**
	 * joborderid and orderid are separate fields with separate accessors; setting one leaves the
	 * other unchanged.
	 */
	private String joborderid;

	/**
	 * The accessors follow a different order from the fields, and each field has exactly one
	 * getter and one setter, so adding a field means writing both by hand.
	 */
	public String getInsurancefee() {
		return insurancefee;
	}

	public void setInsurancefee(String insurancefee) {
		this.insurancefee = insurancefee;
	}

	public String getReward() {
		return reward;
	}

	public void setReward(String reward) {
		this.reward = reward;
	}

	public String getTotalfee() {
		return totalfee;
	}

	public void setTotalfee(String totalfee) {
		this.totalfee = totalfee;
	}

	public String getPalt() {
		return palt;
	}

	public void setPalt(String palt) {
		this.palt = palt;
	}

	public String getTips() {
		return tips;
	}

	public void setTips(String tips) {
		this.tips = tips;
	}

	public String getJobname() {
		return jobname;
	}

	public void setJobname(String jobname) {
		this.jobname = jobname;
	}

	public String getCtime() {
		return ctime;
	}

	public void setCtime(String ctime) {
		this.ctime = ctime;
	}

	public String getStartdate() {
		return startdate;
	}

	public void setStartdate(String startdate) {
		this.startdate = startdate;
	}

	public String getEnddate() {
		return enddate;
	}

	public void setEnddate(String enddate) {
		this.enddate = enddate;
	}

	public String getJoborderid() {
		return joborderid;
	}

	public void setJoborderid(String joborderid) {
		this.joborderid = joborderid;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPunishment() {
		return punishment;
	}

	public void setPunishment(String punishment) {
		this.punishment = punishment;
	}

	public String getTrxtypename() {
		return trxtypename;
	}

	public void setTrxtypename(String trxtypename) {
		this.trxtypename = trxtypename;
	}

	public String getTimespace() {
		return timespace;
	}

	public void setTimespace(String timespace) {
		this.timespace = timespace;
	}

	public String getShowTitle() {
		return showTitle;
	}

	public void setShowTitle(String showTitle) {
		this.showTitle = showTitle;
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

	public String getPaystatus() {
		return paystatus;
	}

	public void setPaystatus(String paystatus) {
		this.paystatus = paystatus;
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

	public String getPaystatusname() {
		return paystatusname;
	}

	public void setPaystatusname(String paystatusname) {
		this.paystatusname = paystatusname;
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

}
