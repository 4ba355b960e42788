/*
 * Holds one odd job posted by an employer as plain mutable state. Every scalar field is a String,
 * including counts, prices, coordinates, dates and coded flags, so callers parse and compare them
 * themselves. Nested data hangs off three lists and the OrderList member, whose ListBean entries
 * carry only an avatar path. Nothing is computed or checked: each getter returns the stored
 * reference and each setter overwrites it, so null passes straight through. Implementing
 * Serializable, together with the nested types doing the same, lets the bean go through standard
 * Java serialization.
 */
package com.lanvovia.data.oddjob.model;

import java.io.Serializable;
import java.util.List;

/**
 * 雇主发布的一个零工
 */
public class OddSendBean implements Serializable {
    /**
     * Kept as text like every id here, so compare it with equals, not as a number.
     */
    private String id;
    private String task_title;
    private String statustext; //状态文本
    private String post_type;
    private String post_type_name;
    /**
     * Total headcount as text. Compared as strings, "10" sorts before "9", so parse it before any
     * ordering. Nothing here keeps surplus_recruit_number at or below this total.
     */
    private String recruit_number;
    private String surplus_recruit_number; //剩余招聘人数
    /**
     * The code is a String, so checks must use string equality against the listed values. An
     * integer 1 or a padded " 1" will not match.
     */
    private String sex; //0: 不限 1: 男 2: 女
    /**
     * Chooses which price pair applies: the wage pair for the first code, the commission pair for
     * the second, and both for the third. Nothing here clears the pair that does not apply.
     */
    private String cost_accounting_type; //1: 计时 2: 计件 3: 计时+计件
    /**
     * Amount per wage unit as text. For example, "150" with unit code 1 reads as 150 per day.
     */
    private String price_wage;
    private String job_meter_unit_wage; //1: 天 2: 时
    /**
     * Display label for the wage unit. It is set separately from the code and not kept in step
     * with it.
     */
    private String job_meter_unit_wage_name;
    /**
     * Amount per commission unit. For example, "2" with unit code 1 means 2 for each piece.
     */
    private String price_commission;
    private String job_meter_unit_commission; //1: 件 2: 次
    private String job_meter_unit_commission_name;
    /**
     * Start and end dates are plain text. No format, and no order between them, is enforced here.
     */
    private String start_date;
    private String end_date;
    /**
     * The getter hands back this same list, not a copy, so edits made through it change the bean.
     */
    private List<Job_time> job_time;
    private String is_strict;
    private String task_description;
    private String job_requirement;
    private String work_address;
    /**
     * Map coordinates as text. Nothing here guarantees that x or y is set or numeric, so parse and
     * check both before placing a marker.
     */
    private String x_coordinate;
    private String y_coordinate;
    /**
     * Region hierarchy from province down to village. Each level pairs an id with a display name,
     * and all eight fields are set independently.
     */
    private String province_id;
    private String province_name;
    private String city_id;
    private String city_name;
    private String area_id;
    private String area_name;
    private String village_id;
    private String village_name;
    private String checker; //联系人
    private String checker_phone;
    private String checker_email;
    /**
     * Stays null until set, which is distinct from an empty list of images.
     */
    private List<Job_image> job_imgs;
    private String is_allow_agent;
    private String is_transfer_check;
    private String is_buy_insurance;
    /**
     * Only "0" means ordinary, so any other non-null value counts as agent-posted. A null matches
     * neither case and needs its own check.
     */
    private String is_agent; //0: 普通 其他: 代发
    private String update_time;
    /**
     * Buttons keep whatever order the setter received.
     */
    private List<ButtonsBean> buttons;
    /**
     * Its text is a ready-made summary, while list holds one entry per taker shown. The two are
     * not tied together, so a count inside text need not equal list.size().
     */
    private OrderList order_list; //已接单的雇员

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTask_title() {
        return task_title;
    }

    public void setTask_title(String task_title) {
        this.task_title = task_title;
    }

    public String getStatustext() {
        return statustext;
    }

    public void setStatustext(String statustext) {
        this.statustext = statustext;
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

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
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

    public String getJob_meter_unit_wage() {
        return job_meter_unit_wage;
    }

    public void setJob_meter_unit_wage(String job_meter_unit_wage) {
        this.job_meter_unit_wage = job_meter_unit_wage;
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

    public String getJob_meter_unit_commission() {
        return job_meter_unit_commission;
    }

    public void setJob_meter_unit_commission(String job_meter_unit_commission) {
        this.job_meter_unit_commission = job_meter_unit_commission;
    }

    public String getJob_meter_unit_commission_name() {
        return job_meter_unit_commission_name;
    }

    public void setJob_meter_unit_commission_name(String job_meter_unit_commission_name) {
        this.job_meter_unit_commission_name = job_meter_unit_commission_name;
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

    public String getIs_strict() {
        return is_strict;
    }

    public void setIs_strict(String is_strict) {
        this.is_strict = is_strict;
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

    public String getProvince_id() {
        return province_id;
    }

    public void setProvince_id(String province_id) {
        this.province_id = province_id;
    }

    public String getProvince_name() {
        return province_name;
    }

    public void setProvince_name(String province_name) {
        this.province_name = province_name;
    }

    public String getCity_id() {
        return city_id;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public String getArea_id() {
        return area_id;
    }

    public void setArea_id(String area_id) {
        this.area_id = area_id;
    }

    public String getArea_name() {
        return area_name;
    }

    public void setArea_name(String area_name) {
        this.area_name = area_name;
    }

    public String getVillage_id() {
        return village_id;
    }

    public void setVillage_id(String village_id) {
        this.village_id = village_id;
    }

    public String getVillage_name() {
        return village_name;
    }

    public void setVillage_name(String village_name) {
        this.village_name = village_name;
    }

    public String getChecker() {
        return checker;
    }

    public void setChecker(String checker) {
        this.checker = checker;
    }

    public String getChecker_phone() {
        return checker_phone;
    }

    public void setChecker_phone(String checker_phone) {
        this.checker_phone = checker_phone;
    }

    public String getChecker_email() {
        return checker_email;
    }

    public void setChecker_email(String checker_email) {
        this.checker_email = checker_email;
    }

    public List<Job_image> getJob_imgs() {
        return job_imgs;
    }

    public void setJob_imgs(List<Job_image> job_imgs) {
        this.job_imgs = job_imgs;
    }

    public String getIs_allow_agent() {
        return is_allow_agent;
    }

    public void setIs_allow_agent(String is_allow_agent) {
        this.is_allow_agent = is_allow_agent;
    }

    public String getIs_transfer_check() {
        return is_transfer_check;
    }

    public void setIs_transfer_check(String is_transfer_check) {
        this.is_transfer_check = is_transfer_check;
    }

    public String getIs_buy_insurance() {
        return is_buy_insurance;
    }

    public void setIs_buy_insurance(String is_buy_insurance) {
        this.is_buy_insurance = is_buy_insurance;
    }

    public String getIs_agent() {
        return is_agent;
    }

    public void setIs_agent(String is_agent) {
        this.is_agent = is_agent;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public List<ButtonsBean> getButtons() {
        return buttons;
    }

    public void setButtons(List<ButtonsBean> buttons) {
        this.buttons = buttons;
    }

    public OrderList getOrder_list() {
        return order_list;
    }

    /**
     * Replaces the whole summary; passing null drops both the text and the avatars.
     */
    public void setOrder_list(OrderList order_list) {
        this.order_list = order_list;
    }

    /**
     * Summary of who has taken the job: a display sentence plus entries that hold only an avatar
     * path each. It implements Serializable so that serializing the enclosing bean does not throw
     * NotSerializableException on this member.
     */
    public static class OrderList implements Serializable {
        private String text; //如 "已有3人接单"
        /**
         * Entries come in the order received and may be null rather than empty.
         */
        private List<ListBean> list;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * One taker reduced to an avatar path. No id or name is kept, so an entry cannot be
         * matched back to a user from this class alone.
         */
        public static class ListBean implements Serializable {
            private String avatarpath;

            public String getAvatarpath() {
                return avatarpath;
            }

            public void setAvatarpath(String avatarpath) {
                this.avatarpath = avatarpath;
            }
        }
    }
}
