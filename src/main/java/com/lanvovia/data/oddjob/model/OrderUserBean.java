/*
 * Describes one party to an order with id, names, avatar, credit score, phone and tags, each a
 * String behind a plain getter and setter.
 */
package com.lanvovia.data.oddjob.model;

import java.io.Serializable;

/**
 * 订单中的一方 (雇员、雇主或代理人)
 */
public class OrderUserBean implements Serializable {
    private String userid;
    private String nickname;
    /**
     * Both name and nickname are kept, and nothing here picks which to show or fills one from the
     * other.
     */
    private String name;
    private String avatarpath; //头像
    /**
     * Kept as text, so parse it before comparing. As strings, "95" sorts after "100".
     */
    private String credit; //诚信值
    private String phone;
    /**
     * For example, "calm,tidy" splits into two tags; nothing here trims spaces around them.
     */
    private String character; //性格标签, 逗号分隔

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatarpath() {
        return avatarpath;
    }

    public void setAvatarpath(String avatarpath) {
        this.avatarpath = avatarpath;
    }

    public String getCredit() {
        return credit;
    }

    public void setCredit(String credit) {
        this.credit = credit;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCharacter() {
        return character;
    }

    public void setCharacter(String character) {
        this.character = character;
    }
}
