/*
 * Carries a list of odd-job summary rows, each a ListBean with task text, publisher display
 * fields, pricing codes and names, location and distance, dates, remaining head count, insurance
 * and agent flags, and four money amounts. Every accessor only reads or writes its field, so
 * values arrive exactly as set, with no defaults beyond Java's null and false. Unlike
 * OddJobDetailBean, neither class here is Serializable, so these rows cannot be written whole
 * through Java serialization.
 */
package com.lanvovia.data.home.model;

import java.util.List;

/**
 * 零工列表(接单, 扩散, 转单, 推荐)
 */
public class OddJobListBean {
    /**
     * Null until setList is called; the getter hands back this same list instance, so callers
     * share it and can mutate it.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * 零工列表项. cost_accounting_type: 1 计时, 2 计件, 3 计时+计件.
     */
    public static class ListBean {
        private String id;
        private String task_title;
        private String task_description;
        /**
         * Logo, name and nickname are separate fields; which one to show when another is null or
         * empty is left to the caller.
         */
        private String logo;
        private String name;
        private String nickname;
        private String credit;
        private String creater_type;
        private String cost_accounting_type;
        private String price_wage;
        /**
         * Each pricing unit is held both as a code and as its display name; the two are set
         * independently, so nothing keeps the name in step with the code.
         */
        private String job_meter_unit_wage;
        private String job_meter_unit_wage_name;
        private String price_commission;
        private String job_meter_unit_commission;
        private String job_meter_unit_commission_name;
        private String post_type_name;
        /**
         * Distance here is a string, whereas NearServiceListBean.ListBean stores it as a double;
         * code shared between the two lists has to convert one form to the other.
         */
        private String distance;
        private String x_coordinate;
        private String y_coordinate;
        private String start_date;
        private String end_date;
        /**
         * Creation time is text like the dates above; ordering rows by it requires the caller to
         * parse a format this class does not fix.
         */
        private String create_time;
        /**
         * Only the remaining head count is held, with no total beside it, unlike OddJobDetailBean,
         * which carries both.
         */
        private String surplus_recruit_number;
        private String is_buy_insurance;
        /**
         * Agent state comes in two forms, is_agent as a string code and my_agented as a primitive
         * boolean; when never set, the boolean reads false and the string reads null.
         */
        private String is_agent;
        private boolean my_agented;
        /**
         * The four amounts pair an own and a subordinate share for both wage and commission; all
         * are strings, so summing or formatting them means parsing first and handling null or
         * empty text.
         */
        private String wage_own_money;
        private String wage_subordinate_money;
        private String commission_own_money;
        private String commission_subordinate_money;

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

        public String getTask_description() {
            return task_description;
        }

        public void setTask_description(String task_description) {
            this.task_description = task_description;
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

        public String getCreater_type() {
            return creater_type;
        }

        public void setCreater_type(String creater_type) {
            this.creater_type = creater_type;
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

        public String getPost_type_name() {
            return post_type_name;
        }

        public void setPost_type_name(String post_type_name) {
            this.post_type_name = post_type_name;
        }

        public String getDistance() {
            return distance;
        }

        public void setDistance(String distance) {
            this.distance = distance;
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

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public String getSurplus_recruit_number() {
            return surplus_recruit_number;
        }

        public void setSurplus_recruit_number(String surplus_recruit_number) {
            this.surplus_recruit_number = surplus_recruit_number;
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

        /**
         * The boolean getter uses the is prefix while the field keeps its underscored name, so
         * bean introspection derives the property my_agented from isMy_agented and setMy_agented.
         */
        public boolean isMy_agented() {
            return my_agented;
        }

        public void setMy_agented(boolean my_agented) {
            this.my_agented = my_agented;
        }

        public String getWage_own_money() {
            return wage_own_money;
        }

        public void setWage_own_money(String wage_own_money) {
            this.wage_own_money = wage_own_money;
        }

        public String getWage_subordinate_money() {
            return wage_subordinate_money;
        }

        public void setWage_subordinate_money(String wage_subordinate_money) {
            this.wage_subordinate_money = wage_subordinate_money;
        }

        public String getCommission_own_money() {
            return commission_own_money;
        }

        public void setCommission_own_money(String commission_own_money) {
            this.commission_own_money = commission_own_money;
        }

        public String getCommission_subordinate_money() {
            return commission_subordinate_money;
        }

        public void setCommission_subordinate_money(String commission_subordinate_money) {
            this.commission_subordinate_money = commission_subordinate_money;
        }
    }
}
