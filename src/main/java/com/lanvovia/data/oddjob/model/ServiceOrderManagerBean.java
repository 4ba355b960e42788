/*
 * Models a page of service orders: an outer object with an int total and a list of ListBean rows.
 * Each row is a flat set of String fields for one order plus a nested ServiceInfoBean. ListBean
 * carries every field of ServiceOrderDetailsBean plus buttons, paymentid and userid, but it is its
 * own type, as is its nested ServiceInfoBean, so turning a row into a detail object means copying
 * fields one by one. Unlike the detail bean, ListBean.getCredit applies no default. Every accessor
 * here stores or returns its field exactly as given, and all classes implement Serializable so a
 * whole page can be passed as one value.
 */
package com.lanvovia.data.oddjob.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 服务管理列表
 * */
public class ServiceOrderManagerBean implements Serializable {

    /**
     * A primitive int, so it reads 0 when never set, never null; a response lacking this key
     * yields getTotal() == 0 even if list has entries.
     */
    private int total;

    /**
     * Stays null until setList is called, so iterating getList() without a null check can throw
     * NullPointerException.
     */
    private java.util.List<ListBean> list;

    /**
     * Returned as stored; nothing keeps it equal to list.size(), so a total of 25 with 10 rows is
     * accepted as is.
     */
    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * Returns the stored list reference, not a copy; changes through it alter this bean's
     * contents.
     */
    public java.util.List<ListBean> getList() {
        return list;
    }

    /**
     * Stores the given list object directly, including null.
     */
    public void setList(java.util.List<ListBean> list) {
        this.list = list;
    }

    /**
     * One row of the page; it is a separate class from ServiceOrderDetailsBean even though it
     * holds all of that class's fields, so neither can be assigned to the other.
     */
    public static class ListBean implements Serializable {

        /**
         * Amounts and prices are text here too, so sums across rows require parsing each value
         * first.
         */
        private String amount;//金额

        private String start_date;//开始

        /**
         * Present only on list rows, not on the detail bean; the list may be null when the key is
         * missing.
         */
        private java.util.List<ButtonsBean> buttons;

        private String end_date;//结束

        private String active;

        private String service_owner_clienttype;

        private String service_address;

        /**
         * Display text for the row, stored separately from the status field and never derived from
         * it here.
         */
        private String statustext;//状态文本

        /**
         * A single String at row level, unlike the List of Service_mode inside the nested
         * ServiceInfoBean.
         */
        private String service_mode;

        private String service_mode_name;

        private String unit_price;

        private String service_id;

        private String create_time;

        private String amount_paid;


        private String update_time;

        private String total_price;

        private String reservations_id;

        private String is_debug;

        /**
         * Exists only on list rows; the detail bean has no paymentid, so this value is lost when
         * only the detail is kept.
         */
        private String paymentid;//账号

        /**
         * Bound to the literal "_id" key by the annotated accessors below, distinct from the id
         * field.
         */
        private String _id;

        private String service_order_title;

        private String service_owner_id;

        private String reservations_clienttype;

        private String id;

        /**
         * Row-level userid has no counterpart at the top of ServiceOrderDetailsBean, though both
         * nested ServiceInfoBean types have their own userid.
         */
        private String userid;

        private String avatarpath;

        /**
         * Typed as ListBean.ServiceInfoBean, not ServiceOrderDetailsBean.ServiceInfoBean, so the
         * nested object cannot be handed across without copying.
         */
        private ServiceInfoBean service_info;

        /**
         * Row-level Job_time list, separate from the list held inside service_info.
         */
        private java.util.List<Job_time> job_time;

        private String nickname;

        private String status;//状态

        private String gender;

        private String birthday;

        private String paudit;

        private String description;

        /**
         * Unlike the detail bean, this credit has no fallback: an empty or missing value reaches
         * callers as "" or null.
         */
        private String credit;

        private String character;

        private String phone;

        private String name;

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getReservations_id() {
            return reservations_id;
        }

        public void setReservations_id(String reservations_id) {
            this.reservations_id = reservations_id;
        }

        public String getEnd_date() {
            return end_date;
        }

        public void setEnd_date(String end_date) {
            this.end_date = end_date;
        }

        public String getService_address() {
            return service_address;
        }

        public void setService_address(String service_address) {
            this.service_address = service_address;
        }

        public String getActive() {
            return active;
        }

        public void setActive(String active) {
            this.active = active;
        }

        public String getService_owner_clienttype() {
            return service_owner_clienttype;
        }

        public void setService_owner_clienttype(String service_owner_clienttype) {
            this.service_owner_clienttype = service_owner_clienttype;
        }

        public String getStart_date() {
            return start_date;
        }

        public void setStart_date(String start_date) {
            this.start_date = start_date;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getIs_debug() {
            return is_debug;
        }

        public void setIs_debug(String is_debug) {
            this.is_debug = is_debug;
        }

        public String getService_mode_name() {
            return service_mode_name;
        }

        public void setService_mode_name(String service_mode_name) {
            this.service_mode_name = service_mode_name;
        }

        public String getService_id() {
            return service_id;
        }

        public void setService_id(String service_id) {
            this.service_id = service_id;
        }

        public ServiceInfoBean getService_info() {
            return service_info;
        }

        public void setService_info(ServiceInfoBean service_info) {
            this.service_info = service_info;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public String getService_owner_id() {
            return service_owner_id;
        }

        public void setService_owner_id(String service_owner_id) {
            this.service_owner_id = service_owner_id;
        }

        /**
         * Fixes the property name to "_id" for fastjson so this value stays apart from the "id"
         * property.
         */
        @JSONField(name = "_id")
        public String get_id() {
            return _id;
        }

        /**
         * Matches the getter's name so reading and writing use the same "_id" key.
         */
        @JSONField(name = "_id")
        public void set_id(String _id) {
            this._id = _id;
        }

        public String getService_order_title() {
            return service_order_title;
        }

        public void setService_order_title(String service_order_title) {
            this.service_order_title = service_order_title;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTotal_price() {
            return total_price;
        }

        public void setTotal_price(String total_price) {
            this.total_price = total_price;
        }

        public String getReservations_clienttype() {
            return reservations_clienttype;
        }

        public void setReservations_clienttype(String reservations_clienttype) {
            this.reservations_clienttype = reservations_clienttype;
        }

        public String getUpdate_time() {
            return update_time;
        }

        public void setUpdate_time(String update_time) {
            this.update_time = update_time;
        }

        public String getService_mode() {
            return service_mode;
        }

        public void setService_mode(String service_mode) {
            this.service_mode = service_mode;
        }

        public String getUnit_price() {
            return unit_price;
        }

        public void setUnit_price(String unit_price) {
            this.unit_price = unit_price;
        }

        public String getAmount_paid() {
            return amount_paid;
        }

        public void setAmount_paid(String amount_paid) {
            this.amount_paid = amount_paid;
        }

        public String getUserid() {
            return userid;
        }

        public void setUserid(String userid) {
            this.userid = userid;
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

        public String getGender() {
            return gender;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public String getBirthday() {
            return birthday;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public String getPaudit() {
            return paudit;
        }

        public void setPaudit(String paudit) {
            this.paudit = paudit;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        /**
         * Returns the raw field; for the same record, ServiceOrderDetailsBean.getCredit would give
         * "36.5" when this returns null or "".
         */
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

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }


        public java.util.List<Job_time> getJob_time() {
            return job_time;
        }

        /**
         * Keeps the caller's list reference; no defensive copy is taken.
         */
        public void setJob_time(java.util.List<Job_time> job_time) {
            this.job_time = job_time;
        }

        /**
         * Same field set as ServiceOrderDetailsBean.ServiceInfoBean, declared as a separate class;
         * changes to one do not reach the other, so both must be edited together to keep list and
         * detail in step.
         */
        public static class ServiceInfoBean implements Serializable {
            private String post_type_name;//岗位名称

            private String service_charge_meter_unit;

            private String update_time;

            /**
             * A List of Service_mode here, while the enclosing row's service_mode is a plain
             * String.
             */
            private java.util.List<Service_mode> service_mode;

            private String village_name;//所属村落

            private String userid;

            private String service_description;

            private String area_id;

            private String remark;

            private String active;

            private String clienttype;

            private String self_strength;

            private String is_import;

            private String is_debug;

            private String city_name;

            private String village_id;

            /**
             * Service-level Job_time entries, independent of the row's job_time.
             */
            private java.util.List<Job_time> job_time;

            private String area_name;//对应区域

            private String city_id;

            private String service_title;

            /**
             * Typed with Service_mode elements, the same type as service_mode above.
             */
            private java.util.List<Service_mode> service_period;

            private java.util.List<Job_image> service_imgs;

            /**
             * Held separately from id; get_id/set_id bind it to the "_id" key.
             */
            private String _id;

            private String service_area;

            private String post_type;

            private String service_charge_meter_unit_name;//费用单位

            private String id;

            private String province_id;

            private String province_name;

            private String service_charge;//参考费用

            /**
             * Coordinates and address are text and may be null; parsing is left to callers.
             */
            private String x_coordinate;

            private String work_address;

            private String y_coordinate;

            private String create_time;

            private String status;

            /**
             * Independent of status; no rule between the two is enforced here.
             */
            private String audit_status;


            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public String getAudit_status() {
                return audit_status;
            }

            public void setAudit_status(String audit_status) {
                this.audit_status = audit_status;
            }

            public String getPost_type_name() {
                return post_type_name;
            }

            public void setPost_type_name(String post_type_name) {
                this.post_type_name = post_type_name;
            }

            public String getVillage_id() {
                return village_id;
            }

            public void setVillage_id(String village_id) {
                this.village_id = village_id;
            }

            public String getCity_id() {
                return city_id;
            }

            public void setCity_id(String city_id) {
                this.city_id = city_id;
            }

            public String getService_title() {
                return service_title;
            }

            public void setService_title(String service_title) {
                this.service_title = service_title;
            }

            public String getArea_name() {
                return area_name;
            }

            public void setArea_name(String area_name) {
                this.area_name = area_name;
            }

            public String getService_description() {
                return service_description;
            }

            public void setService_description(String service_description) {
                this.service_description = service_description;
            }

            public String getService_charge() {
                return service_charge;
            }

            public void setService_charge(String service_charge) {
                this.service_charge = service_charge;
            }

            public String getPost_type() {
                return post_type;
            }

            public void setPost_type(String post_type) {
                this.post_type = post_type;
            }

            public String getCreate_time() {
                return create_time;
            }

            public void setCreate_time(String create_time) {
                this.create_time = create_time;
            }

            public String getService_charge_meter_unit_name() {
                return service_charge_meter_unit_name;
            }

            public void setService_charge_meter_unit_name(String service_charge_meter_unit_name) {
                this.service_charge_meter_unit_name = service_charge_meter_unit_name;
            }

            public String getUserid() {
                return userid;
            }

            public void setUserid(String userid) {
                this.userid = userid;
            }

            public String getProvince_name() {
                return province_name;
            }

            public void setProvince_name(String province_name) {
                this.province_name = province_name;
            }

            public String getY_coordinate() {
                return y_coordinate;
            }

            public void setY_coordinate(String y_coordinate) {
                this.y_coordinate = y_coordinate;
            }

            public String getService_charge_meter_unit() {
                return service_charge_meter_unit;
            }

            public void setService_charge_meter_unit(String service_charge_meter_unit) {
                this.service_charge_meter_unit = service_charge_meter_unit;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getService_area() {
                return service_area;
            }

            public void setService_area(String service_area) {
                this.service_area = service_area;
            }

            public String getUpdate_time() {
                return update_time;
            }

            public void setUpdate_time(String update_time) {
                this.update_time = update_time;
            }

            public String getVillage_name() {
                return village_name;
            }

            public void setVillage_name(String village_name) {
                this.village_name = village_name;
            }

            public String getArea_id() {
                return area_id;
            }

            public void setArea_id(String area_id) {
                this.area_id = area_id;
            }

            public String getRemark() {
                return remark;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }

            public String getActive() {
                return active;
            }

            public void setActive(String active) {
                this.active = active;
            }

            public String getClienttype() {
                return clienttype;
            }

            public void setClienttype(String clienttype) {
                this.clienttype = clienttype;
            }

            public String getSelf_strength() {
                return self_strength;
            }

            public void setSelf_strength(String self_strength) {
                this.self_strength = self_strength;
            }

            public String getIs_import() {
                return is_import;
            }

            public void setIs_import(String is_import) {
                this.is_import = is_import;
            }

            public String getWork_address() {
                return work_address;
            }

            public void setWork_address(String work_address) {
                this.work_address = work_address;
            }

            public String getX_coordinate() {
                return x_coordinate;
            }

            public void setX_coordinate(String x_coordinate) {
                this.x_coordinate = x_coordinate;
            }

            /**
             * Binds this property to "_id", keeping it separate from the nested id property.
             */
            @JSONField(name = "_id")
            public String get_id() {
                return _id;
            }

            @JSONField(name = "_id")
            public void set_id(String _id) {
                this._id = _id;
            }

            public String getProvince_id() {
                return province_id;
            }

            public void setProvince_id(String province_id) {
                this.province_id = province_id;
            }

            public String getCity_name() {
                return city_name;
            }

            public void setCity_name(String city_name) {
                this.city_name = city_name;
            }

            public String getIs_debug() {
                return is_debug;
            }

            public void setIs_debug(String is_debug) {
                this.is_debug = is_debug;
            }

            public java.util.List<Service_mode> getService_period() {
                return service_period;
            }

            public void setService_period(java.util.List<Service_mode> service_period) {
                this.service_period = service_period;
            }

            public java.util.List<Job_image> getService_imgs() {
                return service_imgs;
            }

            public void setService_imgs(java.util.List<Job_image> service_imgs) {
                this.service_imgs = service_imgs;
            }

            /**
             * Returns the nested List of Service_mode as stored, possibly null.
             */
            public java.util.List<Service_mode> getService_mode() {
                return service_mode;
            }

            public void setService_mode(java.util.List<Service_mode> service_mode) {
                this.service_mode = service_mode;
            }

            public java.util.List<Job_time> getJob_time() {
                return job_time;
            }

            public void setJob_time(java.util.List<Job_time> job_time) {
                this.job_time = job_time;
            }
        }

        /**
         * Returns the row's ButtonsBean list reference directly, or null if none was set.
         */
        public java.util.List<ButtonsBean> getButtons() {
            return buttons;
        }

        public void setButtons(java.util.List<ButtonsBean> buttons) {
            this.buttons = buttons;
        }

        /**
         * Returns the stored display text unchanged; it is not computed from getStatus().
         */
        public String getStatustext() {
            return statustext;
        }

        public void setStatustext(String statustext) {
            this.statustext = statustext;
        }

        /**
         * Returns the stored text, null when the row had no paymentid.
         */
        public String getPaymentid() {
            return paymentid;
        }

        public void setPaymentid(String paymentid) {
            this.paymentid = paymentid;
        }
    }
}
