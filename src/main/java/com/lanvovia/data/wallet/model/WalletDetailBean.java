/*
 * Holds one order's parties and fee breakdown for a bill as plain String fields with accessors. No
 * amount is parsed or summed here, so totalfee is whatever the answer sent, not a sum computed
 * from reward, tips, palt and insurancefee.
 */
package com.lanvovia.data.wallet.model;

import java.io.Serializable;

/**
 * 账单详情里的订单(WalletListDetailPyBean.orderlist 的一项)。付款方只在 "打款" 账单上显示,
 * 收款方只在 "消费" 账单上显示; 金额以文本保存, 原样带入 ToPayBean。
 */
public class WalletDetailBean implements Serializable {

    /**
     * Whether name or payername is shown depends on the bill type, not on anything stored in this
     * class.
     */
    private String name;//收款方
    private String payername;//付款方
    /**
     * Each fee is text, and a fee that is never set stays null rather than "0".
     */
    private String reward;//报酬
    private String totalfee;//合计
    private String tips;//小费
    private String palt;//平台费
    private String insurancefee;//保险费

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPayername() {
        return payername;
    }

    public void setPayername(String payername) {
        this.payername = payername;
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

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public String getPalt() {
        return palt;
    }

    public void setPalt(String palt) {
        this.palt = palt;
    }

    public String getInsurancefee() {
        return insurancefee;
    }

    public void setInsurancefee(String insurancefee) {
        this.insurancefee = insurancefee;
    }
}
