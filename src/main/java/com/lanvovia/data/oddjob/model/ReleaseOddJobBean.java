/*
 * Holds the fields of an odd-job posting as a mutable, serializable value object: text fields,
 * int-coded choices and amounts, date strings, map coordinates, region ids and names, contact
 * details for checking the work, and lists of time slots and images. Each field is read and
 * written through a plain getter and setter pair that stores or returns the value unchanged. There
 * is no validation, no cross-field check and no required call order. All String fields except the
 * four region ids start as empty strings, while those ids and both lists start as null. toString
 * joins every field into one line.
 */
package com.lanvovia.data.oddjob.model;

import java.io.Serializable;
import java.util.List;

/**
 * Instances are filled field by field through setters and can go through Java serialization.
 * Because no serialVersionUID is declared, Java computes one from the class structure, so adding,
 * removing or retyping a field changes it and earlier serialized forms no longer load.
 */
public class ReleaseOddJobBean implements Serializable {
    /**
     * Starts as an empty string rather than null, so getCache_id returns an empty string on a new
     * instance until a caller stores another value, null included.
     */
    private String cache_id =""; // 草稿id
    private String user_id = "";
    private String clienttype = "";
    private String task_title = "";
    private String post_type = "";
    private String post_type_name = "";
    /**
     * Has no initializer, so it reads 0 until set; neither the field nor its setter rejects zero
     * or negative counts.
     */
    private  int recruit_number;
    private int sex; // 0、不限 1、男 2、女
    /**
     * The setter accepts any int, so values outside the coded choices are stored as given.
     */
    private int cost_accounting_type; // 1、每人 2、计件
    /**
     * The four amount fields are ints set independently of cost_accounting_type; changing that
     * type neither clears nor recomputes them. For example, with type 2 price_wage still holds
     * whatever was last set, beside the piece rate in job_meter_unit_wage.
     */
    private int price_wage; // 日工资
    private int job_meter_unit_wage; // 如果是计件 计件单位工资
    private int price_commission; // 日工资提成
    private int job_meter_unit_commission; // 如果是计件 计件单位工资提成
    /**
     * Dates stay plain strings; nothing here parses them or checks that start_date comes before
     * end_date, and both begin empty.
     */
    private String start_date = ""; // yyyy-mm-dd
    private String end_date = ""; // yyyy-mm-dd
    /**
     * Null until setJob_time is called; the bean then holds the very list it was given, so later
     * changes made through another reference show up here.
     */
    private List<Job_time> job_time;
    private String work_address = "";
    /**
     * Both coordinates read 0.0 until set and are stored and returned without range checks.
     */
    private double x_coordinate;
    private double y_coordinate;
    private String task_description = "";
    private String job_requirement = "";
    /**
     * These three flags are ints, so any int is stored; nothing here limits them to particular
     * values.
     */
    private int is_allow_agent; // 是否允许找人代干
    private int is_transfer_check; // 是否允许转账验工
    private int is_buy_insurance; // 是否需要买人身意外险 是否允许公司帮忙购买人身意外险

    /**
     * Unlike the names beside them, the four region ids have no initializer and start as null;
     * toString prints them unquoted, so an unset id appears as null.
     */
    private String province_id;
    private String province_name = "";
    private String city_id;
    private String city_name = "";
    private String area_id;
    private String area_name = "";
    private String village_id;
    private String village_name = "";
    /**
     * The checker name, phone and email are free text stored as given, with no format check on the
     * phone or the email.
     */
    private String checker = "";
    private String checker_phone = "";
    private String checker_email = "";

    /**
     * Null until setJob_imgs runs; ReleaseOddServiceBean uses the same element type for its
     * service images.
     */
    private List<Job_image> job_imgs;
    /**
     * Stored as any int and defaults to 0.
     */
    private int is_strict; //0否1严格

    public int getIs_transfer_check() {
        return is_transfer_check;
    }

    public void setIs_transfer_check(int is_transfer_check) {
        this.is_transfer_check = is_transfer_check;
    }

    public int getIs_buy_insurance() {
        return is_buy_insurance;
    }

    public void setIs_buy_insurance(int is_buy_insurance) {
        this.is_buy_insurance = is_buy_insurance;
    }

    public String getCache_id() {
        return cache_id;
    }

    public void setCache_id(String cache_id) {
        this.cache_id = cache_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setClienttype(String clienttype) {
        this.clienttype = clienttype;
    }

    public String getClienttype() {
        return clienttype;
    }

    public void setTask_title(String task_title) {
        this.task_title = task_title;
    }

    public String getTask_title() {
        return task_title;
    }

    public void setPost_type(String post_type) {
        this.post_type = post_type;
    }

    public String getPost_type() {
        return post_type;
    }

    public void setPost_type_name(String post_type_name) {
        this.post_type_name = post_type_name;
    }

    public String getPost_type_name() {
        return post_type_name;
    }

    public void setRecruit_number(int recruit_number) {
        this.recruit_number = recruit_number;
    }

    public int getRecruit_number() {
        return recruit_number;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getSex() {
        return sex;
    }

    public void setCost_accounting_type(int cost_accounting_type) {
        this.cost_accounting_type = cost_accounting_type;
    }

    public int getCost_accounting_type() {
        return cost_accounting_type;
    }

    public void setPrice_wage(int price_wage) {
        this.price_wage = price_wage;
    }

    public int getPrice_wage() {
        return price_wage;
    }

    public void setJob_meter_unit_wage(int job_meter_unit_wage) {
        this.job_meter_unit_wage = job_meter_unit_wage;
    }

    public int getJob_meter_unit_wage() {
        return job_meter_unit_wage;
    }

    public void setPrice_commission(int price_commission) {
        this.price_commission = price_commission;
    }

    public int getPrice_commission() {
        return price_commission;
    }

    public void setJob_meter_unit_commission(int job_meter_unit_commission) {
        this.job_meter_unit_commission = job_meter_unit_commission;
    }

    public int getJob_meter_unit_commission() {
        return job_meter_unit_commission;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    public String getStart_date() {
        return start_date;
    }

    public void setEnd_date(String end_date) {
        this.end_date = end_date;
    }

    public String getEnd_date() {
        return end_date;
    }

    /**
     * Stores the caller's list reference itself, not a copy, so the caller and this bean share one
     * list.
     */
    public void setJob_time(List<Job_time> job_time) {
        this.job_time = job_time;
    }

    /**
     * Returns the held reference, which is null when no list was set, so callers that iterate it
     * need to check for null first.
     */
    public List<Job_time> getJob_time() {
        return job_time;
    }

    public void setWork_address(String work_address) {
        this.work_address = work_address;
    }

    public String getWork_address() {
        return work_address;
    }

    public void setX_coordinate(double x_coordinate) {
        this.x_coordinate = x_coordinate;
    }

    public double getX_coordinate() {
        return x_coordinate;
    }

    public void setY_coordinate(double y_coordinate) {
        this.y_coordinate = y_coordinate;
    }

    public double getY_coordinate() {
        return y_coordinate;
    }

    public void setTask_description(String task_description) {
        this.task_description = task_description;
    }

    public String getTask_description() {
        return task_description;
    }

    public void setJob_requirement(String job_requirement) {
        this.job_requirement = job_requirement;
    }

    public String getJob_requirement() {
        return job_requirement;
    }

    public void setIs_allow_agent(int is_allow_agent) {
        this.is_allow_agent = is_allow_agent;
    }

    public int getIs_allow_agent() {
        return is_allow_agent;
    }

    /**
     * Null is accepted and matches the initial state of this field; the String setters with
     * empty-string defaults also accept null, which replaces that default.
     */
    public void setProvince_id(String province_id) {
        this.province_id = province_id;
    }

    public String getProvince_id() {
        return province_id;
    }

    public void setProvince_name(String province_name) {
        this.province_name = province_name;
    }

    public String getProvince_name() {
        return province_name;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    public String getCity_id() {
        return city_id;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public String getCity_name() {
        return city_name;
    }

    public void setArea_id(String area_id) {
        this.area_id = area_id;
    }

    public String getArea_id() {
        return area_id;
    }

    public void setArea_name(String area_name) {
        this.area_name = area_name;
    }

    public String getArea_name() {
        return area_name;
    }

    public void setVillage_id(String village_id) {
        this.village_id = village_id;
    }

    public String getVillage_id() {
        return village_id;
    }

    public void setVillage_name(String village_name) {
        this.village_name = village_name;
    }

    public String getVillage_name() {
        return village_name;
    }

    public void setChecker(String checker) {
        this.checker = checker;
    }

    public String getChecker() {
        return checker;
    }

    public void setChecker_phone(String checker_phone) {
        this.checker_phone = checker_phone;
    }

    public String getChecker_phone() {
        return checker_phone;
    }

    public void setChecker_email(String checker_email) {
        this.checker_email = checker_email;
    }

    public String getChecker_email() {
        return checker_email;
    }

    /**
     * Returns the same list instance that setJob_imgs stored, or null if none was stored.
     */
    public List<Job_image> getJob_imgs() {
        return job_imgs;
    }

    public void setJob_imgs(List<Job_image> job_imgs) {
        this.job_imgs = job_imgs;
    }

    public int getIs_strict() {
        return is_strict;
    }

    public void setIs_strict(int is_strict) {
        this.is_strict = is_strict;
    }

    /**
     * Builds one line naming every field in declaration order; list fields print through their
     * elements' own toString, and null values print as the word null.
     */
    @Override
    public String toString() {
        return "ReleaseOddJobBean{" +
                "cache_id='" + cache_id + '\'' +
                ", user_id='" + user_id + '\'' +
                ", clienttype='" + clienttype + '\'' +
                ", task_title='" + task_title + '\'' +
                ", post_type='" + post_type + '\'' +
                ", post_type_name='" + post_type_name + '\'' +
                ", recruit_number=" + recruit_number +
                ", sex=" + sex +
                ", cost_accounting_type=" + cost_accounting_type +
                ", price_wage=" + price_wage +
                ", job_meter_unit_wage=" + job_meter_unit_wage +
                ", price_commission=" + price_commission +
                ", job_meter_unit_commission=" + job_meter_unit_commission +
                ", start_date='" + start_date + '\'' +
                ", end_date='" + end_date + '\'' +
                ", job_time=" + job_time +
                ", work_address='" + work_address + '\'' +
                ", x_coordinate=" + x_coordinate +
                ", y_coordinate=" + y_coordinate +
                ", task_description='" + task_description + '\'' +
                ", job_requirement='" + job_requirement + '\'' +
                ", is_allow_agent=" + is_allow_agent +
                ", is_transfer_check=" + is_transfer_check +
                ", is_buy_insurance=" + is_buy_insurance +
                ", province_id=" + province_id +
                ", province_name='" + province_name + '\'' +
                ", city_id=" + city_id +
                ", city_name='" + city_name + '\'' +
                ", area_id=" + area_id +
                ", area_name='" + area_name + '\'' +
                ", village_id=" + village_id +
                ", village_name='" + village_name + '\'' +
                ", checker='" + checker + '\'' +
                ", checker_phone='" + checker_phone + '\'' +
                ", checker_email='" + checker_email + '\'' +
                ", job_imgs=" + job_imgs +
                ", is_strict='" + is_strict + '\'' +
                '}';
    }
}
