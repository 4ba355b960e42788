/*
 * Holds one message as five strings: four carry server data and showDate carries display state set
 * on the phone, so a list of these mixes both.
 */
package com.lanvovia.data.user.model;

import java.io.Serializable;

/**
 * 系统消息. createTime is the time in milliseconds as text; showDate is set on the phone only
 * ("0" shows the row's time label).
 */
public class UserNewsBean implements Serializable {

    private String messageId;
    private String title;
    private String content;
    /**
     * Example: "1500000000000" needs Long.parseLong, since it exceeds the int maximum 2147483647
     * and Integer.parseInt would throw.
     */
    private String createTime;
    /**
     * Null until set, so "0".equals(showDate) tests it without risking a NullPointerException.
     */
    private String showDate;

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getShowDate() {
        return showDate;
    }

    public void setShowDate(String showDate) {
        this.showDate = showDate;
    }
}
