/*
 * Holds the profile shown at the top of a personal page for either a person or an enterprise.
 * Personal fields such as gender, height and signature sit beside enterprise fields such as logo,
 * description, industry and audit state. Every field is a String with a plain getter and setter,
 * so counts and codes must be parsed by callers, and nothing here decides which set of fields
 * applies. The three counters match the lists in OrderStatisticalBean but are set independently.
 */
package com.lanvovia.data.oddjob.model;

import java.io.Serializable;

/**
 * 个人主页的用户基本信息
 */
public class UserBaseInfo implements Serializable {
    private String userid;
    /**
     * Both name and nickname are kept; nothing here falls back from one to the other.
     */
    private String name;
    private String nickname;
    /**
     * The personal avatar and the enterprise logo are separate paths, and this class does not
     * choose between them.
     */
    private String avatarpath; //个人头像
    private String logo; //企业logo
    /**
     * Compared as text, "95" sorts after "100", so parse before ordering users by credit.
     */
    private String credit; //诚信值
    /**
     * For example, "calm,tidy" yields two tags when split; no trimming happens here.
     */
    private String character; //性格标签, 逗号分隔
    /**
     * Unlike the sex field in OddSendBean there is no code for "any" here, so null or any other
     * value has no listed meaning.
     */
    private String gender; //1: 男 2: 女
    /**
     * Height and weight are free text; this class fixes neither units nor numeric format.
     */
    private String height;
    private String weight;
    private String identityName; //身份
    private String city;
    private String address;
    private String signature; //个性签名
    private String desc; //企业简介
    private String contact; //联系人
    private String contactTelephone;
    private String email;
    private String industry; //行业
    private String enterpriseNatureName; //企业性质
    /**
     * Only "2" marks a verified enterprise, while "1" and "3" are both unverified states, so a
     * plain non-zero test is not enough.
     */
    private String eaudit; //企业认证 0: 未认证 1: 认证中 2: 已认证 3: 未通过
    /**
     * The three counts are text and may be missing or non-numeric, so guard the parse. They need
     * not equal the sizes of the lists set alongside them.
     */
    private String sendlinggongcount; //发单数
    private String sendservicecount; //发布服务数
    private String servicelistcount; //接单数

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatarpath() {
        return avatarpath;
    }

    public void setAvatarpath(String avatarpath) {
        this.avatarpath = avatarpath;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getCredit() {
        return credit;
    }

    public void setCredit(String credit) {
        this.credit = credit;
    }

    public String getCharacter() {
        return character;
    }

    public void setCharacter(String character) {
        this.character = character;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getIdentityName() {
        return identityName;
    }

    public void setIdentityName(String identityName) {
        this.identityName = identityName;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getContactTelephone() {
        return contactTelephone;
    }

    public void setContactTelephone(String contactTelephone) {
        this.contactTelephone = contactTelephone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getIndustry() {
        return industry;
    }

    public void setIndustry(String industry) {
        this.industry = industry;
    }

    public String getEnterpriseNatureName() {
        return enterpriseNatureName;
    }

    public void setEnterpriseNatureName(String enterpriseNatureName) {
        this.enterpriseNatureName = enterpriseNatureName;
    }

    public String getEaudit() {
        return eaudit;
    }

    public void setEaudit(String eaudit) {
        this.eaudit = eaudit;
    }

    public String getSendlinggongcount() {
        return sendlinggongcount;
    }

    public void setSendlinggongcount(String sendlinggongcount) {
        this.sendlinggongcount = sendlinggongcount;
    }

    public String getSendservicecount() {
        return sendservicecount;
    }

    public void setSendservicecount(String sendservicecount) {
        this.sendservicecount = sendservicecount;
    }

    public String getServicelistcount() {
        return servicelistcount;
    }

    public void setServicelistcount(String servicelistcount) {
        this.servicelistcount = servicelistcount;
    }
}
