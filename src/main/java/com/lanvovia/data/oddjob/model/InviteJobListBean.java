/*
 * Holds the jobs an employee can be invited to, as a list of nested entries. Each entry describes
 * one job: its title and post type, the required sex, how pay is computed, wage and commission
 * with their unit names, the date range and a list of Job_time slots. All values are stored as
 * given behind getters and setters, and every code and price is kept as a string.
 */
package com.lanvovia.data.oddjob.model;

import java.io.Serializable;
import java.util.List;

/**
 * 可以邀请雇员去做的零工列表
 */
public class InviteJobListBean implements Serializable {
    /**
     * Null until set, so callers check it before iterating.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * 一个零工
     */
    public static class ListBean implements Serializable {
        private String id;
        private String task_title;
        private String post_type_name;
        /**
         * A string code, so compare it as text; "0" is the stated no-preference value.
         */
        private String sex; //0: 不限 1: 男 2: 女
        /**
         * Same codes as in EmployeeAttendanceChildOrderBean, also held as a string.
         */
        private String cost_accounting_type; //1: 计时 2: 计件 3: 计时+计件
        /**
         * Each price is a string paired with a unit-name string; nothing here parses the price or
         * checks that its unit is present.
         */
        private String price_wage;
        private String job_meter_unit_wage_name;
        private String price_commission;
        private String job_meter_unit_commission_name;
        /**
         * Dates are plain strings; no order between start and end is enforced.
         */
        private String start_date;
        private String end_date;
        /**
         * Named job_time here but holds the same Job_time items that other types call schedules.
         */
        private List<Job_time> job_time;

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

        public String getPost_type_name() {
            return post_type_name;
        }

        public void setPost_type_name(String post_type_name) {
            this.post_type_name = post_type_name;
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
    }
}
