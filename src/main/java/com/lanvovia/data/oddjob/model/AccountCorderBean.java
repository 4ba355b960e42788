/*
 * Plain holder for the bill returned after settlement is submitted, read and written only through
 * its getters and setters. It implements Serializable, so any field added to it must also be
 * serializable.
 */
package com.lanvovia.data.oddjob.model;

import java.io.Serializable;

/**
 * 提交结算后返回的待支付单
 */
public class AccountCorderBean implements Serializable {
    /**
     * Every amount below, like these ids, is stored as the String that was set. Callers must parse
     * it before doing arithmetic and must handle null or non-numeric text.
     */
    private String achid; //结算单id
    private String paymentid; //支付单号
    /**
     * The total is never derived from reward, tips, punishment, platform fee or insurance. The
     * bean only carries whatever value was set, so a mismatch between them goes unnoticed here.
     */
    private String totalfee; //合计金额
    private String reward; //报酬
    private String tips; //小费
    private String punishment; //扣款
    private String paltincome; //平台服务费
    private String insurancefee; //保险费

    public String getAchid() {
        return achid;
    }

    public void setAchid(String achid) {
        this.achid = achid;
    }

    public String getPaymentid() {
        return paymentid;
    }

    public void setPaymentid(String paymentid) {
        this.paymentid = paymentid;
    }

    public String getTotalfee() {
        return totalfee;
    }

    public void setTotalfee(String totalfee) {
        this.totalfee = totalfee;
    }

    public String getReward() {
        return reward;
    }

    public void setReward(String reward) {
        this.reward = reward;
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

    public String getPaltincome() {
        return paltincome;
    }

    public void setPaltincome(String paltincome) {
        this.paltincome = paltincome;
    }

    public String getInsurancefee() {
        return insurancefee;
    }

    public void setInsurancefee(String insurancefee) {
        this.insurancefee = insurancefee;
    }
}
