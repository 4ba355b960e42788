/*
 * Stand-in for the Sobot customer-service SDK's chat settings: the app key, the colour of the
 * chat's bar, the back button choice and the user's details.
 */
package com.sobot.chat.api.model;

public class Information {

    private String appKey;
    private String color;
    private boolean backOrClose;
    private String uid;
    private String uname;
    private String face;
    private String phone;
    private String email;

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setBackOrClose(boolean backOrClose) {
        this.backOrClose = backOrClose;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public void setFace(String face) {
        this.face = face;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getUid() {
        return uid;
    }

    public String getUname() {
        return uname;
    }
}
