/*
 * Holds the full record of one service: the provider's identity, avatar path and credit, the
 * service text and self strength, a charge with unit code and name, a post type, work times,
 * images, two lists of Service_mode entries, audit state and a layered address with coordinates.
 * Every accessor only reads or writes its field, with no checks or conversion. Unlike
 * OddJobDetailBean, it is not Serializable, so it cannot be written whole through Java
 * serialization.
 */
package com.lanvovia.data.home.model;

import com.lanvovia.data.oddjob.model.Job_image;
import com.lanvovia.data.oddjob.model.Job_time;
import com.lanvovia.data.oddjob.model.Service_mode;

import java.util.List;

/**
 * 服务详情. audit_status 3 = 驳回.
 */
public class ServiceDetailBean {
    private String id;
    private String userid;
    private String clienttype;
    /**
     * The provider's picture is held as avatarpath here, whereas OddJobDetailBean calls its
     * matching field logo, so code shared between the two has to read each field by its own name.
     */
    private String avatarpath;
    private String name;
    private String nickname;
    private String credit;
    private String service_title;
    private String service_description;
    private String self_strength;
    /**
     * Charge, unit code and unit name are three independent strings; nothing keeps the name
     * consistent with the code or checks that the charge is numeric.
     */
    private String service_charge;
    private String service_charge_meter_unit;
    private String service_charge_meter_unit_name;
    private String post_type;
    private String post_type_name;
    /**
     * Work times reuse the Job_time type and images reuse Job_image, so a change to either type
     * affects both OddJobDetailBean and this class.
     */
    private List<Job_time> job_time;
    private List<Job_image> service_imgs;
    /**
     * service_mode and service_period share one element type, so each list's meaning comes only
     * from the field it sits in; swapping the two setters would compile without complaint.
     */
    private List<Service_mode> service_mode;
    private List<Service_mode> service_period;
    /**
     * Audit state is a string code; nothing here ties reject_cause to it, so the two can disagree
     * if they are set separately.
     */
    private String audit_status;
    private String reject_cause;
    /**
     * Address levels are separate strings plus a free-text work address; joining them for display
     * and skipping nulls falls to the caller.
     */
    private String province_name;
    private String city_name;
    private String area_name;
    private String village_name;
    private String work_address;
    /**
     * Coordinates are strings, so any distance or map work needs parsing and must handle null or
     * non-numeric values.
     */
    private String x_coordinate;
    private String y_coordinate;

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

    public String getAvatarpath() {
        return avatarpath;
    }

    public void setAvatarpath(String avatarpath) {
        this.avatarpath = avatarpath;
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

    public String getService_title() {
        return service_title;
    }

    public void setService_title(String service_title) {
        this.service_title = service_title;
    }

    public String getService_description() {
        return service_description;
    }

    public void setService_description(String service_description) {
        this.service_description = service_description;
    }

    public String getSelf_strength() {
        return self_strength;
    }

    public void setSelf_strength(String self_strength) {
        this.self_strength = self_strength;
    }

    public String getService_charge() {
        return service_charge;
    }

    public void setService_charge(String service_charge) {
        this.service_charge = service_charge;
    }

    public String getService_charge_meter_unit() {
        return service_charge_meter_unit;
    }

    public void setService_charge_meter_unit(String service_charge_meter_unit) {
        this.service_charge_meter_unit = service_charge_meter_unit;
    }

    public String getService_charge_meter_unit_name() {
        return service_charge_meter_unit_name;
    }

    public void setService_charge_meter_unit_name(String service_charge_meter_unit_name) {
        this.service_charge_meter_unit_name = service_charge_meter_unit_name;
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

    public List<Job_time> getJob_time() {
        return job_time;
    }

    public void setJob_time(List<Job_time> job_time) {
        this.job_time = job_time;
    }

    public List<Job_image> getService_imgs() {
        return service_imgs;
    }

    public void setService_imgs(List<Job_image> service_imgs) {
        this.service_imgs = service_imgs;
    }

    /**
     * Returns the stored list itself, not a copy, so edits through the result change this bean.
     */
    public List<Service_mode> getService_mode() {
        return service_mode;
    }

    public void setService_mode(List<Service_mode> service_mode) {
        this.service_mode = service_mode;
    }

    public List<Service_mode> getService_period() {
        return service_period;
    }

    public void setService_period(List<Service_mode> service_period) {
        this.service_period = service_period;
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
}
