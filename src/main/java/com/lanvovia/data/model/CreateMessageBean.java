/*
 * A two-string holder for one message receiver; both fields start null, and nothing here checks
 * that either is set before the bean is sent.
 */
package com.lanvovia.data.model;

/**
 * 接单 / 邀请消息的接收人: 用户 id 和客户端类型
 */
public class CreateMessageBean {
    private String userId;
    private String clienttype;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getClienttype() {
        return clienttype;
    }

    public void setClienttype(String clienttype) {
        this.clienttype = clienttype;
    }
}
