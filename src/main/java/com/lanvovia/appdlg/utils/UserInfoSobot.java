/*
 * A plain mutable holder of five string fields, each null until its setter runs; getters return
 * exactly what was set, with no checks or formatting.
 */
package com.lanvovia.appdlg.utils;

/**
 * 描述: 打开在线客服时带上的用户资料
 */
public class UserInfoSobot {
    /**
     * Any string is accepted, including null or empty.
     */
    private String userId;
    private String nickName;
    private String logo;
    private String phone;
    private String email;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
