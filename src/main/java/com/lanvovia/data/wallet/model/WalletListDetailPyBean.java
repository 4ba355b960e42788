/*
 * Holds the detail of one wallet transaction as strings together with a list of WalletDetailBean
 * entries, with a plain getter and setter per field. Its field names overlap with InvoiceListBean
 * and WalletListPyBean, but the three classes share no supertype, so values moved between them
 * must be copied field by field.
 */
package com.lanvovia.data.wallet.model;

import java.io.Serializable;
import java.util.List;

public class WalletListDetailPyBean implements Serializable {

	/**
	 * Null until setOrderlist is called; the getter returns the stored list itself, so changes
	 * made through it show up in this bean. For Java serialization of the bean to succeed, the
	 * list and each of its elements must be serializable too.
	 */
	private List<WalletDetailBean> orderlist;
	private String achid;
	private String amount;
	private String funddirectiontype;
	private String funddirection;
	private String isallowset;
	private String trxtype;
	private String trxtypename;
	/**
	 * balance, like amount, is text; parsing it into a number is left to the caller.
	 */
	private String balance;
	private String banktrxno;
	private String ctime;
	private String mtime;
	private String orderid;
	private String ordersubject;
	private String paystatus;
	private String paystatusname;
	/**
	 * No other bean in this document has an accountid field, so this value is lost if the data is
	 * copied into one of them.
	 */
	private String accountid;

	public String getPaystatusname() {
		return paystatusname;
	}

	public void setPaystatusname(String paystatusname) {
		this.paystatusname = paystatusname;
	}

	public List<WalletDetailBean> getOrderlist() {
		return orderlist;
	}

	public void setOrderlist(List<WalletDetailBean> orderlist) {
		this.orderlist = orderlist;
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

	public String getBalance() {
		return balance;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

	public String getBanktrxno() {
		return banktrxno;
	}

	public void setBanktrxno(String banktrxno) {
		this.banktrxno = banktrxno;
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

	public String getPaystatus() {
		return paystatus;
	}

	public void setPaystatus(String paystatus) {
		this.paystatus = paystatus;
	}

	public String getAccountid() {
		return accountid;
	}

	public void setAccountid(String accountid) {
		this.accountid = accountid;
	}
}
