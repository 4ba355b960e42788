/*
 * Holds one auxiliary order button as a String code and a String label, both null until set, with
 * no logic of its own.
 */
package com.lanvovia.data.common.model;

import java.io.Serializable;

/**
 * 订单辅助按钮
 */
public class AssistButtonBean implements Serializable {
    /**
     * Compared as text, so a check reads "101".equals(getButtonStatus()) and a null code never
     * matches.
     */
    private String buttonStatus; //按钮码 (101: 取消)
    private String buttonText; //按钮文字

    public String getButtonStatus() {
        return buttonStatus;
    }

    public void setButtonStatus(String buttonStatus) {
        this.buttonStatus = buttonStatus;
    }

    public String getButtonText() {
        return buttonText;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }
}
