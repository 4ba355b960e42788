/*
 * Carries the terms of a negotiated cancellation: minutes already worked, the amount owed and
 * whether the cancelling side is at fault.
 */
package com.lanvovia.data.oddjob.model;

import java.io.Serializable;

/**
 * 协商取消协议详情
 */
public class ProtocolCancelDetailBean implements Serializable {
    private String startMinute; //已开工分钟数
    private String cancelPrice; //取消需支付的金额
    /**
     * A primitive, so it reads false until set and can never be null.
     */
    private boolean duty; //是否有责

    public String getStartMinute() {
        return startMinute;
    }

    public void setStartMinute(String startMinute) {
        this.startMinute = startMinute;
    }

    public String getCancelPrice() {
        return cancelPrice;
    }

    public void setCancelPrice(String cancelPrice) {
        this.cancelPrice = cancelPrice;
    }

    public boolean isDuty() {
        return duty;
    }

    public void setDuty(boolean duty) {
        this.duty = duty;
    }
}
