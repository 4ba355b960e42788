/*
 * Holds one order's status code and text, its main and assist button lists and its countdown info,
 * each with a plain getter and setter. Being Serializable, it can travel in a Bundle or an Intent
 * extra. CommonDiaskSource has no cached copy of it, because its getActionButtons returns null.
 */
package com.lanvovia.data.common.model;

import java.io.Serializable;
import java.util.List;

/**
 * 订单当前状态下可操作的按钮 (按业务单号查询)
 */
public class ActionButtonsBean implements Serializable {
    private int statusCode; //订单状态码
    private String statusText; //订单状态文本
    private List<ButtonBean> buttonList; //操作按钮
    private List<AssistButtonBean> assistButtonList; //辅助按钮(取消等)
    private CountdownBean countdownVo; //倒计时信息
    /**
     * Like statusCode (0) and the lists and countdown (null), this keeps its Java default, false,
     * until it is set.
     */
    private boolean deleteButton; //本地标记: 额外按钮是否为删除

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public String getStatusText() {
        return statusText;
    }

    public void setStatusText(String statusText) {
        this.statusText = statusText;
    }

    public List<ButtonBean> getButtonList() {
        return buttonList;
    }

    public void setButtonList(List<ButtonBean> buttonList) {
        this.buttonList = buttonList;
    }

    public List<AssistButtonBean> getAssistButtonList() {
        return assistButtonList;
    }

    public void setAssistButtonList(List<AssistButtonBean> assistButtonList) {
        this.assistButtonList = assistButtonList;
    }

    public CountdownBean getCountdownVo() {
        return countdownVo;
    }

    public void setCountdownVo(CountdownBean countdownVo) {
        this.countdownVo = countdownVo;
    }

    public boolean isDeleteButton() {
        return deleteButton;
    }

    public void setDeleteButton(boolean deleteButton) {
        this.deleteButton = deleteButton;
    }
}
