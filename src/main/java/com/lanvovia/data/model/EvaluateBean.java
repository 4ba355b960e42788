/*
 * A Serializable data holder for the evaluate screen, so it can be passed whole as a serialized
 * extra. Every field is a string, including the credit value, and each one stays null until its
 * setter runs.
 */
package com.lanvovia.data.model;

import java.io.Serializable;

/**
 * 评价页参数: 被评价的订单和被评价人
 */
public class EvaluateBean implements Serializable {
    private String id; //订单id
    private String owner; //被评价人id
    private String ownertype; //被评价人clienttype
    /**
     * btype and ctype are plain strings rather than enums, so a value outside the codes noted here
     * passes through unchecked.
     */
    private String btype; //业务类型 j: 零工 s: 服务
    private String ctype; //评价人类型
    private String logo; //被评价人头像
    /**
     * nickName and name are separate fields with no fallback between them; a screen that wants one
     * when the other is null must make that choice itself.
     */
    private String nickName;
    private String name;
    /**
     * Held as text, not as a number; a reader that does arithmetic on it must parse it and handle
     * null or non-numeric values.
     */
    private String creditCount; //诚信值
    private String phone;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public String getOwnertype() {
        return ownertype;
    }

    public void setOwnertype(String ownertype) {
        this.ownertype = ownertype;
    }

    public String getBtype() {
        return btype;
    }

    public void setBtype(String btype) {
        this.btype = btype;
    }

    public String getCtype() {
        return ctype;
    }

    public void setCtype(String ctype) {
        this.ctype = ctype;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCreditCount() {
        return creditCount;
    }

    public void setCreditCount(String creditCount) {
        this.creditCount = creditCount;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
