/*
 * Wraps one page of clients. The outer bean holds only datalist, and each entry is a nested
 * ClintListPyBean made of String fields, so every status and type value arrives as text and is
 * compared as a string.
 */
package com.lanvovia.data.wallet.model;

import java.io.Serializable;
import java.util.List;

/**
 * 客户列表(CLIENT_LIST)的一页。页面只读取第一条的 datalist, 为 null 时 addAll 抛异常,
 * 所以空页也应送空数组。
 */
public class ClientListPyBean implements Serializable {

    /**
     * The getter returns this list itself, so adding to it changes the bean; the field stays null
     * until a setter or the parser fills it.
     */
    private List<ClintListPyBean> datalist;//本页客户

    public List<ClintListPyBean> getDatalist() {
        return datalist;
    }

    public void setDatalist(List<ClintListPyBean> datalist) {
        this.datalist = datalist;
    }

    /**
     * 一个客户。audit: 0 未认证, 1 认证中, 2 已认证, 其他为认证失败; 企业客户(类型 "1")显示 logo,
     * 个人客户(类型 "0")显示 avatarpath。
     */
    public static class ClintListPyBean implements Serializable {

        /**
         * As a static nested Serializable class, an entry can be passed or stored on its own,
         * without the enclosing page.
         */
        private String userid;
        private String name;
        private String nickname;//优先于 name 显示
        private String phone;//为空时不能拨打
        private String logo;//企业头像
        private String avatarpath;//个人头像
        /**
         * audit is text, so callers compare it with string values such as "0", "1" and "2" rather
         * than parsing it; "5".equals(audit) is null-safe, while audit.equals("2") throws on null.
         */
        private String audit;//认证状态
        /**
         * clienttype is compared as text, with "1" for enterprise and "0" for personal, and that
         * choice decides whether logo or avatarpath applies to this entry.
         */
        private String clienttype;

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

        public String getAudit() {
            return audit;
        }

        public void setAudit(String audit) {
            this.audit = audit;
        }

        public String getClienttype() {
            return clienttype;
        }

        public void setClienttype(String clienttype) {
            this.clienttype = clienttype;
        }
    }
}
