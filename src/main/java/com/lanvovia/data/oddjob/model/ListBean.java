/*
 * Holds one order from an older status grouping: identifiers and price, the counterpart's profile
 * and contact data, post details, and a nested UserInfo. The first three fields are public and can
 * be read or written directly, while the rest go through getters and setters.
 */
package com.lanvovia.data.oddjob.model;

import java.io.Serializable;

/**
 * 旧版订单状态分组中的一个订单
 */
public class ListBean implements Serializable {
    /**
     * No getters or setters exist for status, isEvaluate or insuranceAmount, so code must use the
     * fields directly; renaming them changes the class's public surface.
     */
    public int status; //订单状态
    /**
     * A string flag, so compare it with "0" as text; null when unset.
     */
    public String isEvaluate; //是否已评价 0: 否
    public String insuranceAmount; //保险金额
    private String businessNumber; //业务单号
    /**
     * A double, unlike price below which is a string, so mixing the two needs parsing.
     */
    private double totalPrice; //订单总价
    /**
     * The order has its own logo and a second one in userInfo; the two are set separately and may
     * differ.
     */
    private String logo;
    private String name;
    private String userName;
    /**
     * Credit and score counts are strings stored as given.
     */
    private String creditCount;
    private String scoreCount;
    private String phone;
    private String postName;
    private String postTypeName;
    private String price;
    private String meterUnitName;
    private UserInfo userInfo;

    public String getBusinessNumber() {
        return businessNumber;
    }

    public void setBusinessNumber(String businessNumber) {
        this.businessNumber = businessNumber;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(double totalPrice) {
        this.totalPrice = totalPrice;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getCreditCount() {
        return creditCount;
    }

    public void setCreditCount(String creditCount) {
        this.creditCount = creditCount;
    }

    public String getScoreCount() {
        return scoreCount;
    }

    public void setScoreCount(String scoreCount) {
        this.scoreCount = scoreCount;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPostName() {
        return postName;
    }

    public void setPostName(String postName) {
        this.postName = postName;
    }

    public String getPostTypeName() {
        return postTypeName;
    }

    public void setPostTypeName(String postTypeName) {
        this.postTypeName = postTypeName;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getMeterUnitName() {
        return meterUnitName;
    }

    public void setMeterUnitName(String meterUnitName) {
        this.meterUnitName = meterUnitName;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * Holds only a logo; userInfo is null until set, so callers check it before reading.
     */
    public static class UserInfo implements Serializable {
        private String logo;

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }
    }
}
