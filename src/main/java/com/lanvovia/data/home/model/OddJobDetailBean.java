/*
 * Holds the full record of one odd job: the publisher's identity and contact, the task text and
 * requirements, pricing fields with unit names, a post type, working times and images, insurance
 * and audit state, a layered address with coordinates, a date range, head counts and an optional
 * nested agent record. Every accessor only reads or writes its field, with no checks or
 * conversion, so codes such as sex, audit_status and cost_accounting_type stay raw strings that
 * the caller must compare. Because the class is Serializable, every field it holds, including the
 * nested bean and the two lists, must itself serialize for the whole object to be written.
 */
package com.lanvovia.data.home.model;

import com.lanvovia.data.oddjob.model.Job_image;
import com.lanvovia.data.oddjob.model.Job_time;

import java.io.Serializable;
import java.util.List;

/**
 * 零工详情. Passed as an Intent extra, so it is Serializable.
 * cost_accounting_type: 1 计时, 2 计件, 3 计时+计件; sex: 1 男, 2 女, other 不限; audit_status 3 = 驳回.
 */
public class OddJobDetailBean implements Serializable {
    /**
     * No serialVersionUID is declared, so Java serialization derives one from the class shape;
     * adding, removing or retyping a field changes it, and instances written before the change
     * then fail to read back.
     */
    private String id;
    private String userid;
    private String clienttype;
    private String phone;
    private String logo;
    private String name;
    private String nickname;
    /**
     * Credit is a string like the other numeric-looking fields, so sorting or comparing it
     * numerically requires parsing by the caller.
     */
    private String credit;
    private String sex;
    private String task_title;
    private String task_description;
    private String job_requirement;
    /**
     * The code is text, so a check must compare against "1", "2" or "3" as strings; a null value
     * matches none of them.
     */
    private String cost_accounting_type;
    /**
     * Two price-and-unit-name pairs sit side by side, with nothing in this class tying either pair
     * to cost_accounting_type; both, neither or one of them can be set regardless of the code.
     */
    private String price_wage;
    private String job_meter_unit_wage_name;
    private String price_commission;
    private String job_meter_unit_commission_name;
    private String post_type;
    private String post_type_name;
    /**
     * The Job_time element type must also be Serializable, or writing this bean throws
     * NotSerializableException once the list holds an element; a null or empty list writes without
     * touching that type.
     */
    private List<Job_time> job_time;
    private List<Job_image> job_imgs;
    private String is_buy_insurance;
    /**
     * Kept as a string code; nothing here clears or requires reject_cause when this changes, so
     * the two can disagree if they are set separately.
     */
    private String audit_status;
    private String reject_cause;
    /**
     * The address comes in separate levels from province down to village, plus a free-text work
     * address; a caller building one display string joins them itself and must skip nulls.
     */
    private String province_name;
    private String city_name;
    private String area_name;
    private String village_name;
    private String work_address;
    private String x_coordinate;
    private String y_coordinate;
    /**
     * Dates are raw strings with no format enforced here, so parsing and any start-before-end
     * check fall to the caller.
     */
    private String start_date;
    private String end_date;
    /**
     * Both head counts are strings, and the class does not keep surplus_recruit_number at or below
     * recruit_number.
     */
    private String recruit_number;
    private String surplus_recruit_number;
    /**
     * Stays null if never set; because it is a non-transient field of a Serializable class, its
     * type must also be Serializable, which is why AgenterDetailBean implements the interface.
     */
    private AgenterDetailBean agenter_detail;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getClienttype() {
        return clienttype;
    }

    public void setClienttype(String clienttype) {
        this.clienttype = clienttype;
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

    public String getCredit() {
        return credit;
    }

    public void setCredit(String credit) {
        this.credit = credit;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getTask_title() {
        return task_title;
    }

    public void setTask_title(String task_title) {
        this.task_title = task_title;
    }

    public String getTask_description() {
        return task_description;
    }

    public void setTask_description(String task_description) {
        this.task_description = task_description;
    }

    public String getJob_requirement() {
        return job_requirement;
    }

    public void setJob_requirement(String job_requirement) {
        this.job_requirement = job_requirement;
    }

    public String getCost_accounting_type() {
        return cost_accounting_type;
    }

    public void setCost_accounting_type(String cost_accounting_type) {
        this.cost_accounting_type = cost_accounting_type;
    }

    public String getPrice_wage() {
        return price_wage;
    }

    public void setPrice_wage(String price_wage) {
        this.price_wage = price_wage;
    }

    public String getJob_meter_unit_wage_name() {
        return job_meter_unit_wage_name;
    }

    public void setJob_meter_unit_wage_name(String job_meter_unit_wage_name) {
        this.job_meter_unit_wage_name = job_meter_unit_wage_name;
    }

    public String getPrice_commission() {
        return price_commission;
    }

    public void setPrice_commission(String price_commission) {
        this.price_commission = price_commission;
    }

    public String getJob_meter_unit_commission_name() {
        return job_meter_unit_commission_name;
    }

    public void setJob_meter_unit_commission_name(String job_meter_unit_commission_name) {
        this.job_meter_unit_commission_name = job_meter_unit_commission_name;
    }

    public String getPost_type() {
        return post_type;
    }

    public void setPost_type(String post_type) {
        this.post_type = post_type;
    }

    public String getPost_type_name() {
        return post_type_name;
    }

    public void setPost_type_name(String post_type_name) {
        this.post_type_name = post_type_name;
    }

    /**
     * Returns the stored list itself, not a copy; after this bean is serialized and read back, the
     * receiver holds a separate list, so edits on one side are not seen on the other.
     */
    public List<Job_time> getJob_time() {
        return job_time;
    }

    public void setJob_time(List<Job_time> job_time) {
        this.job_time = job_time;
    }

    public List<Job_image> getJob_imgs() {
        return job_imgs;
    }

    public void setJob_imgs(List<Job_image> job_imgs) {
        this.job_imgs = job_imgs;
    }

    public String getIs_buy_insurance() {
        return is_buy_insurance;
    }

    public void setIs_buy_insurance(String is_buy_insurance) {
        this.is_buy_insurance = is_buy_insurance;
    }

    public String getAudit_status() {
        return audit_status;
    }

    public void setAudit_status(String audit_status) {
        this.audit_status = audit_status;
    }

    public String getReject_cause() {
        return reject_cause;
    }

    public void setReject_cause(String reject_cause) {
        this.reject_cause = reject_cause;
    }

    public String getProvince_name() {
        return province_name;
    }

    public void setProvince_name(String province_name) {
        this.province_name = province_name;
    }

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public String getArea_name() {
        return area_name;
    }

    public void setArea_name(String area_name) {
        this.area_name = area_name;
    }

    public String getVillage_name() {
        return village_name;
    }

    public void setVillage_name(String village_name) {
        this.village_name = village_name;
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

    public String getY_coordinate() {
        return y_coordinate;
    }

    public void setY_coordinate(String y_coordinate) {
        this.y_coordinate = y_coordinate;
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

    public String getRecruit_number() {
        return recruit_number;
    }

    public void setRecruit_number(String recruit_number) {
        this.recruit_number = recruit_number;
    }

    public String getSurplus_recruit_number() {
        return surplus_recruit_number;
    }

    public void setSurplus_recruit_number(String surplus_recruit_number) {
        this.surplus_recruit_number = surplus_recruit_number;
    }

    public AgenterDetailBean getAgenter_detail() {
        return agenter_detail;
    }

    public void setAgenter_detail(AgenterDetailBean agenter_detail) {
        this.agenter_detail = agenter_detail;
    }

    /**
     * 转发该零工的经纪人
     */
    public static class AgenterDetailBean implements Serializable {
        /**
         * Only an id, a logo and a name are kept, each a plain string that stays null until set.
         */
        private String userid;
        private String logo;
        private String name;

        public String getUserid() {
            return userid;
        }

        public void setUserid(String userid) {
            this.userid = userid;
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
    }
}
