/*
 * Holds one wallet account snapshot as plain text: balances, security deposit, cumulative and
 * same-day income and spending, the settled amount, the modification time, and the user and
 * account identifiers. Every field is a String with a matching getter and setter pair. Nothing is
 * parsed, validated or computed, so any text a caller sets comes back unchanged.
 */
package com.lanvovia.data.wallet.model.invoice;

import java.io.Serializable;

/**
 * Implementing Serializable lets a filled instance be written with standard Java serialization,
 * which works because every field is a String.
 */
public class WalletPyBean implements Serializable{

  /**
   * Amounts are stored as text, so a caller must parse them before comparing or summing; a field
   * that was never set stays null.
   */
  private String unbalance;//不可提现余额
  private String securitymoney;//安全保证金
  private String totalincome;//累计收入
  private String totalexpend;//累计支出
  private String todayincome;//本日收入
  private String todayexpend;//本日支出
  private String settamount;//已结算金额
  private String mtime;//编辑时间（修改时间）
  private String userid;//用户ID
  private String accountid;//账户ID
  private String balance;//账户余额

  public String getUnbalance() {
    return unbalance;
  }

  public void setUnbalance(String unbalance) {
    this.unbalance = unbalance;
  }

  public String getSecuritymoney() {
    return securitymoney;
  }

  public void setSecuritymoney(String securitymoney) {
    this.securitymoney = securitymoney;
  }

  public String getTotalincome() {
    return totalincome;
  }

  public void setTotalincome(String totalincome) {
    this.totalincome = totalincome;
  }

  public String getTotalexpend() {
    return totalexpend;
  }

  public void setTotalexpend(String totalexpend) {
    this.totalexpend = totalexpend;
  }

  public String getTodayincome() {
    return todayincome;
  }

  public void setTodayincome(String todayincome) {
    this.todayincome = todayincome;
  }

  public String getTodayexpend() {
    return todayexpend;
  }

  public void setTodayexpend(String todayexpend) {
    this.todayexpend = todayexpend;
  }

  public String getSettamount() {
    return settamount;
  }

  public void setSettamount(String settamount) {
    this.settamount = settamount;
  }

  public String getMtime() {
    return mtime;
  }

  public void setMtime(String mtime) {
    this.mtime = mtime;
  }

  public String getUserid() {
    return userid;
  }

  public void setUserid(String userid) {
    this.userid = userid;
  }

  public String getAccountid() {
    return accountid;
  }

  public void setAccountid(String accountid) {
    this.accountid = accountid;
  }

  public String getBalance() {
    return balance;
  }

  public void setBalance(String balance) {
    this.balance = balance;
  }
}
