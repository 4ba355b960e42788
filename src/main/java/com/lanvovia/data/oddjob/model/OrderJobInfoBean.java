/*
 * Carries the odd-job details attached to an order: title, description, category, pricing,
 * insurance flag, remaining headcount, region names and update time. Every field is a String with
 * a plain getter and setter, so no value is parsed, checked or derived here. It repeats a subset
 * of OddSendBean's fields with the same codes, but the two classes share no type, so data moves
 * between them only by copying field by field.
 */
package com.lanvovia.data.oddjob.model;

import java.io.Serializable;

/**
 * 订单所属零工的信息
 */
public class OrderJobInfoBean implements Serializable {
    /**
     * Id of the job, not of the order that holds this object.
     */
    private String id; //零工id
    private String task_title;
    private String task_description;
    private String post_type_name; //零工分类
    /**
     * Chooses which price pair applies: the wage pair for code 1, the commission pair for code 2,
     * and both for code 3. Nothing here clears the unused pair.
     */
    private String cost_accounting_type; //1: 计时 2: 计件 3: 计时+计件
    /**
     * Amount per wage unit as text. For example, "200" with unit code 1 reads as 200 per day.
     */
    private String price_wage;
    private String job_meter_unit_wage; //1: 天 2: 时
    /**
     * Label kept apart from the unit code and not synced with it.
     */
    private String job_meter_unit_wage_name;
    /**
     * Amount per commission unit. For example, "3" with unit code 2 reads as 3 for each time.
     */
    private String price_commission;
    private String job_meter_unit_commission; //1: 件 2: 次
    private String job_meter_unit_commission_name;
    /**
     * Compare with "1" as a string; a null value matches neither listed code.
     */
    private String is_buy_insurance; //0: 否 1: 是
    /**
     * Held as text, so parse it before checking whether places remain. Compared as strings, "10"
     * sorts below "9".
     */
    private String surplus_recruit_number; //剩余招聘人数
    /**
     * Region names only, without the ids that OddSendBean keeps, so these four serve display but
     * not lookup.
     */
    private String province_name;
    private String city_name;
    private String area_name;
    private String village_name;
    /**
     * Last update time as text. Its format is whatever was set.
     */
    private String update_time;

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

    public String getPost_type_name() {
        return post_type_name;
    }

    public void setPost_type_name(String post_type_name) {
        this.post_type_name = post_type_name;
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

    public String getIs_buy_insurance() {
        return is_buy_insurance;
    }

    public void setIs_buy_insurance(String is_buy_insurance) {
        this.is_buy_insurance = is_buy_insurance;
    }

    public String getSurplus_recruit_number() {
        return surplus_recruit_number;
    }

    public void setSurplus_recruit_number(String surplus_recruit_number) {
        this.surplus_recruit_number = surplus_recruit_number;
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

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }
}
