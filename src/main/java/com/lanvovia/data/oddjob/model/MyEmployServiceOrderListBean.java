/*
 * Models the list of service orders the user has hired. A wrapper holds ListBean rows, and each
 * row flattens the order's dates, working times, mode, address, price and update time together
 * with the provider's id, client type, avatar, names, credit and phone, plus a nested
 * ServiceInfoBean and a list of buttons. No field is derived from another, so whoever fills the
 * bean must supply status text, price and buttons that agree. Both classes are Serializable, so
 * every object put in the lists or in service_info must be Serializable as well for Java
 * serialization to work.
 */
package com.lanvovia.data.oddjob.model;

import java.io.Serializable;
import java.util.List;

/**
 * 我雇佣的服务订单列表
 */
public class MyEmployServiceOrderListBean implements Serializable {
    /**
     * The getter returns the stored list itself, not a copy. An unset list is null rather than
     * empty, so a loop over it needs a null check first.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * 一个服务订单
     */
    public static class ListBean implements Serializable {
        private String id; //订单id
        private String statustext;
        private String start_date;
        private String end_date;
        private List<Job_time> job_time;
        /**
         * Stored as a String here, unlike the int in the service message Content. Code that checks
         * for 1, 2 or 3 must either parse this value or compare it against the text "1", "2" or
         * "3".
         */
        private String service_mode; //1: 到我这 2: 去你那 3: 在线服务
        private String service_mode_name;
        private String service_address;
        /**
         * The price is text, so turning it into a number needs parsing. Double.parseDouble throws
         * NullPointerException on null and NumberFormatException on an empty string.
         */
        private String total_price;
        private String update_time;
        /**
         * Together with service_owner_clienttype this identifies the provider. Both are plain
         * strings, and nothing checks that they are set together.
         */
        private String service_owner_id; //服务者id
        private String service_owner_clienttype;
        private String avatarpath; //服务者头像
        private String nickname;
        private String name;
        private String credit;
        private String phone;
        /**
         * Extra service details live in a separate object, which stays null if it was never set.
         */
        private ServiceInfoBean service_info;
        private List<ButtonsBean> buttons;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getStatustext() {
            return statustext;
        }

        public void setStatustext(String statustext) {
            this.statustext = statustext;
        }

        public String getStart_date() {
            return start_date;
        }

        public void setStart_date(String start_date) {
            this.start_date = start_date;
        }

        public String getEnd_date() {
            return end_date;
        }

        public void setEnd_date(String end_date) {
            this.end_date = end_date;
        }

        public List<Job_time> getJob_time() {
            return job_time;
        }

        public void setJob_time(List<Job_time> job_time) {
            this.job_time = job_time;
        }

        public String getService_mode() {
            return service_mode;
        }

        public void setService_mode(String service_mode) {
            this.service_mode = service_mode;
        }

        public String getService_mode_name() {
            return service_mode_name;
        }

        public void setService_mode_name(String service_mode_name) {
            this.service_mode_name = service_mode_name;
        }

        public String getService_address() {
            return service_address;
        }

        public void setService_address(String service_address) {
            this.service_address = service_address;
        }

        public String getTotal_price() {
            return total_price;
        }

        public void setTotal_price(String total_price) {
            this.total_price = total_price;
        }

        public String getUpdate_time() {
            return update_time;
        }

        public void setUpdate_time(String update_time) {
            this.update_time = update_time;
        }

        public String getService_owner_id() {
            return service_owner_id;
        }

        public void setService_owner_id(String service_owner_id) {
            this.service_owner_id = service_owner_id;
        }

        public String getService_owner_clienttype() {
            return service_owner_clienttype;
        }

        public void setService_owner_clienttype(String service_owner_clienttype) {
            this.service_owner_clienttype = service_owner_clienttype;
        }

        public String getAvatarpath() {
            return avatarpath;
        }

        public void setAvatarpath(String avatarpath) {
            this.avatarpath = avatarpath;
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

        public ServiceInfoBean getService_info() {
            return service_info;
        }

        public void setService_info(ServiceInfoBean service_info) {
            this.service_info = service_info;
        }

        public List<ButtonsBean> getButtons() {
            return buttons;
        }

        public void setButtons(List<ButtonsBean> buttons) {
            this.buttons = buttons;
        }
    }
}
