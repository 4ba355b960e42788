/*
 * Carries the fields of an offered service as a mutable, serializable value object. These cover
 * text about the service and the provider, a post type, lists of service modes, periods, time
 * slots and images, two charge amounts, an address with a covered area and coordinates, region ids
 * and names, two int flags and a remark. Every field is set and read through a plain getter and
 * setter pair, with no validation and no required call order. No field has an initializer, so
 * Strings and lists stay null, ints 0 and doubles 0.0 until set, unlike ReleaseOddJobBean, whose
 * Strings mostly start empty. toString renders all fields on one line.
 */
package com.lanvovia.data.oddjob.model;

import java.io.Serializable;
import java.util.List;

/**
 * Declares no serialVersionUID, so Java computes one from the field layout, and any field change
 * alters it and breaks loading of earlier serialized forms.
 */
public class ReleaseOddServiceBean implements Serializable {
    private String user_id;
    private String clienttype;
    private String service_title;
    private String service_description;
    private String self_strength;
    private String post_type;
    private String post_type_name;
    /**
     * service_mode and service_period share the Service_mode element type but are separate lists,
     * each null until its own setter runs.
     */
    private List<Service_mode> service_mode;
    /**
     * Both charge amounts are ints stored as given. The class does not choose which of them
     * applies, and it performs no unit conversion.
     */
    private int service_charge;
    private int service_charge_meter_unit; // 如果是计件工就计件工的单价
    private List<Service_mode> service_period;
    private List<Job_time> job_time;
    private String work_address;
    /**
     * Held as an int, so it cannot store fractions of the unit.
     */
    private int service_area; // 单位亩
    private double x_coordinate; // 经度
    private double y_coordinate; // 纬度

    /**
     * Region ids and names are separate strings with no initializer. Nothing ties an id to its
     * name, so setting one leaves the other unchanged.
     */
    private String province_id;
    private String province_name;
    private String city_id;
    private String city_name;
    private String area_id;
    private String area_name;
    private String village_id;
    private String village_name;

    /**
     * The setter keeps the caller's list reference rather than a copy, so edits made through that
     * reference later are visible through getService_imgs.
     */
    private List<Job_image> service_imgs; //服务图片
    /**
     * Stored as any int; nothing here restricts it to the two listed values, and the same holds
     * for is_import.
     */
    private int is_debug; //是否调试 0、否  1、是

    private String remark; //预留字段
    private int is_import; //是否输入公司单号 0、否  1、是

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

    public void setService_title(String service_title) {
        this.service_title = service_title;
    }

    public String getService_title() {
        return service_title;

    }

    public void setService_description(String service_description) {
        this.service_description = service_description;
    }

    public String getService_description() {
        return service_description;
    }

    public void setSelf_strength(String self_strength) {
        this.self_strength = self_strength;
    }

    public String getSelf_strength() {
        return self_strength;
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

    /**
     * Holds the caller's list directly, so changes made to it after this call are visible through
     * getService_mode.
     */
    public void setService_mode(List<Service_mode> service_mode) {
        this.service_mode = service_mode;
    }

    public List<Service_mode> getService_mode() {
        return service_mode;
    }

    public void setService_charge(int service_charge) {
        this.service_charge = service_charge;
    }

    public int getService_charge() {
        return service_charge;
    }

    public void setService_charge_meter_unit(int service_charge_meter_unit) {
        this.service_charge_meter_unit = service_charge_meter_unit;
    }

    public int getService_charge_meter_unit() {
        return service_charge_meter_unit;
    }

    public void setService_period(List<Service_mode> service_period) {
        this.service_period = service_period;
    }

    public List<Service_mode> getService_period() {
        return service_period;
    }

    public void setJob_time(List<Job_time> job_time) {
        this.job_time = job_time;
    }

    public List<Job_time> getJob_time() {
        return job_time;
    }

    public void setWork_address(String work_address) {
        this.work_address = work_address;
    }

    public String getWork_address() {
        return work_address;
    }

    public void setService_area(int service_area) {
        this.service_area = service_area;
    }

    public int getService_area() {
        return service_area;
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

    public void setService_imgs(List<Job_image> service_imgs) {
        this.service_imgs = service_imgs;
    }

    public List<Job_image> getService_imgs() {
        return service_imgs;
    }

    public void setIs_debug(int is_debug) {
        this.is_debug = is_debug;
    }

    public int getIs_debug() {
        return is_debug;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getRemark() {
        return remark;
    }

    public void setIs_import(int is_import) {
        this.is_import = is_import;
    }

    public int getIs_import() {
        return is_import;
    }

    /**
     * Concatenates every field in declaration order. String fields are wrapped in single quotes,
     * so a null String prints as 'null', the same as the literal text null. Region ids and lists
     * print without quotes.
     */
    @Override
    public String toString() {
        return "ReleaseOddServiceBean{" +
                "user_id='" + user_id + '\'' +
                ", clienttype='" + clienttype + '\'' +
                ", service_title='" + service_title + '\'' +
                ", service_description='" + service_description + '\'' +
                ", self_strength='" + self_strength + '\'' +
                ", post_type='" + post_type + '\'' +
                ", post_type_name='" + post_type_name + '\'' +
                ", service_mode=" + service_mode +
                ", service_charge=" + service_charge +
                ", service_charge_meter_unit=" + service_charge_meter_unit +
                ", service_period=" + service_period +
                ", job_time=" + job_time +
                ", work_address='" + work_address + '\'' +
                ", service_area=" + service_area +
                ", x_coordinate=" + x_coordinate +
                ", y_coordinate=" + y_coordinate +
                ", province_id=" + province_id +
                ", province_name='" + province_name + '\'' +
                ", city_id=" + city_id +
                ", city_name='" + city_name + '\'' +
                ", area_id=" + area_id +
                ", area_name='" + area_name + '\'' +
                ", village_id=" + village_id +
                ", village_name='" + village_name + '\'' +
                ", service_imgs=" + service_imgs +
                ", is_debug=" + is_debug +
                ", remark='" + remark + '\'' +
                ", is_import=" + is_import +
                '}';
    }
}
