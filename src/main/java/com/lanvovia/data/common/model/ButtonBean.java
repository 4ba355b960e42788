/*
 * Holds one order action button as a plain Serializable record with no logic: an action code and
 * label tied to the current and the resulting order status, plus display flags. Unset ints read 0
 * and the flag reads false.
 */
package com.lanvovia.data.common.model;

import java.io.Serializable;

/**
 * 订单操作按钮
 */
public class ButtonBean implements Serializable {
    private int status; //订单状态
    private int operateStatusCode; //操作码
    private String operateStatusText; //按钮文字
    private int nextStatusCode; //操作后的订单状态
    private boolean isGray; //是否置灰
    /**
     * Reads 0 when unset, so only an explicit 2 marks the button as secondary.
     */
    private int showTag; //2: 次要按钮

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getOperateStatusCode() {
        return operateStatusCode;
    }

    public void setOperateStatusCode(int operateStatusCode) {
        this.operateStatusCode = operateStatusCode;
    }

    public String getOperateStatusText() {
        return operateStatusText;
    }

    public void setOperateStatusText(String operateStatusText) {
        this.operateStatusText = operateStatusText;
    }

    public int getNextStatusCode() {
        return nextStatusCode;
    }

    public void setNextStatusCode(int nextStatusCode) {
        this.nextStatusCode = nextStatusCode;
    }

    /**
     * The getter is named getIsGray, not isGray; the flag is false unless set.
     */
    public boolean getIsGray() {
        return isGray;
    }

    public void setIsGray(boolean isGray) {
        this.isGray = isGray;
    }

    public int getShowTag() {
        return showTag;
    }

    public void setShowTag(int showTag) {
        this.showTag = showTag;
    }
}
