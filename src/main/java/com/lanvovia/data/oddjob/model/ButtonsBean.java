/*
 * Holds one action button for an order: a code that picks the action, the text shown, a gray flag
 * and a display tag; it has no behaviour beyond getters and setters.
 */
package com.lanvovia.data.oddjob.model;

import java.io.Serializable;

/**
 * 列表和详情上的操作按钮, 由服务端按订单状态下发
 */
public class ButtonsBean implements Serializable {
    private String operateStatusCode; //按钮码, 如 "cancel" "pay" "31"
    private String operateStatusText; //按钮文字
    private boolean isGray; //是否置灰
    /**
     * Left at 0 when never set; only 2 has a stated meaning, so any other value carries no meaning
     * given here.
     */
    private int showTag; //2: 次要按钮

    public String getOperateStatusCode() {
        return operateStatusCode;
    }

    public void setOperateStatusCode(String operateStatusCode) {
        this.operateStatusCode = operateStatusCode;
    }

    public String getOperateStatusText() {
        return operateStatusText;
    }

    public void setOperateStatusText(String operateStatusText) {
        this.operateStatusText = operateStatusText;
    }

    public boolean isIsGray() {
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
