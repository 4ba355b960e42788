/*
 * Holds one detail record as twenty-four string fields with matching accessors; nothing is parsed
 * or checked on set, so codes such as eaudit, paudit, character and percent are converted by
 * whoever reads them. UserInfoDataBean declares no fields, so a value held in a variable of that
 * type must be cast back to this class before any field is read.
 */
package com.lanvovia.data.user.model;

import java.io.Serializable;

/**
 * 用户 / 企业用户详情. eaudit is the company verification state and paudit the personal one
 * (0 none / 1 pending / 2 verified / 3 rejected); character is the element sign "0".."4";
 * percent is the profile completion without "%"; identity holds the industry names
 * separated by backslashes. height, weight, city, qqcode and signature belong to the personal
 * profile. It is the current form of the older UserInfoDataBean, so callers typed on that one
 * receive it whole.
 */
public class UserInfoDataPyBean extends UserInfoDataBean implements Serializable {

    /**
     * Text, not a number, so "0" and an empty string are distinct values and a reader must handle
     * both.
     */
    private String entid;
    private String name;
    private String nickname;
    private String phone;
    /**
     * logo and avatarpath are separate fields; the class keeps both and nothing here picks one
     * over the other.
     */
    private String logo;
    private String avatarpath;
    /**
     * eaudit and paudit are independent fields, so a personal profile can be verified while the
     * company state is still pending.
     */
    private String eaudit;
    private String paudit;
    private String credit;
    /**
     * Parsing it to index a five-entry table needs a guard for null and for values outside 0 to 4.
     */
    private String character;
    /**
     * Example: "80" means 80 percent; Integer.parseInt("80") gives 80, where "80%" would throw
     * NumberFormatException.
     */
    private String percent;
    private String desc;
    private String email;
    private String contact;
    private String contactTelephone;
    private String industry;
    /**
     * Example: the text A\B splits into A and B; as a split regex the backslash is written "\\\\"
     * in source, because "\\" alone is an incomplete escape and throws.
     */
    private String identity;
    private String address;
    private String enterpriseNatureName;
    /**
     * height and weight are text as well, with no unit or numeric type attached.
     */
    private String height;
    private String weight;
    private String city;
    private String qqcode;
    private String signature;

    public String getEntid() {
        return entid;
    }

    public void setEntid(String entid) {
        this.entid = entid;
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

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getAvatarpath() {
        return avatarpath;
    }

    public void setAvatarpath(String avatarpath) {
        this.avatarpath = avatarpath;
    }

    public String getEaudit() {
        return eaudit;
    }

    public void setEaudit(String eaudit) {
        this.eaudit = eaudit;
    }

    public String getPaudit() {
        return paudit;
    }

    public void setPaudit(String paudit) {
        this.paudit = paudit;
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

    public String getPercent() {
        return percent;
    }

    public void setPercent(String percent) {
        this.percent = percent;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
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

    public String getIndustry() {
        return industry;
    }

    public void setIndustry(String industry) {
        this.industry = industry;
    }

    public String getIdentity() {
        return identity;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getEnterpriseNatureName() {
        return enterpriseNatureName;
    }

    public void setEnterpriseNatureName(String enterpriseNatureName) {
        this.enterpriseNatureName = enterpriseNatureName;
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

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getQqcode() {
        return qqcode;
    }

    public void setQqcode(String qqcode) {
        this.qqcode = qqcode;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }
}
