/*
 * Holds the data carried by a service share: a service_data record describing one offered service
 * and an inviter_data record describing who shared it. Every getter and setter in the nested types
 * reads or writes exactly one field, with no checks or conversions, so fastjson and Java
 * serialization can fill and copy the whole tree through them. Nearly every value, including
 * coordinates, times, flags and charges, is kept as a String, so callers parse and validate it
 * themselves. Any field not set stays null.
 */
package com.lanvovia.data.common.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.lanvovia.data.oddjob.model.Job_image;
import com.lanvovia.data.oddjob.model.Job_time;
import com.lanvovia.data.oddjob.model.Service_mode;

import java.io.Serializable;
import java.util.List;

/**
 * Root of the share payload, implementing Serializable. Java serialization of an instance also
 * walks its two nested records, which is why they implement the same interface.
 */
public class QrScanShareServiceBean implements Serializable{


    /**
     * Details of the shared service. It stays null until a setter or deserializer supplies it, so
     * readers must handle a missing record.
     */
    private ServiceDataBean service_data;
    /**
     * Information about the sharing side. It is independent of service_data, and either one may be
     * absent without affecting the other.
     */
    private InviterDataBean inviter_data;

    public ServiceDataBean getService_data() {
        return service_data;
    }

    public void setService_data(ServiceDataBean service_data) {
        this.service_data = service_data;
    }

    public InviterDataBean getInviter_data() {
        return inviter_data;
    }

    public void setInviter_data(InviterDataBean inviter_data) {
        this.inviter_data = inviter_data;
    }

    /**
     * Static nested record with four String fields. Being static, it holds no hidden reference to
     * an outer instance, so it can be created and serialized on its own.
     */
    public static class InviterDataBean  implements Serializable {

        /**
         * All four values are stored as raw text. isagent is a String rather than a boolean, so
         * callers compare its text instead of testing a flag.
         */
        private String inviter;
        private String clienttype;
        private String isagent;
        private String ip;

        public String getInviter() {
            return inviter;
        }

        public void setInviter(String inviter) {
            this.inviter = inviter;
        }

        public String getClienttype() {
            return clienttype;
        }

        public void setClienttype(String clienttype) {
            this.clienttype = clienttype;
        }

        public String getIsagent() {
            return isagent;
        }

        public void setIsagent(String isagent) {
            this.isagent = isagent;
        }

        public String getIp() {
            return ip;
        }

        public void setIp(String ip) {
            this.ip = ip;
        }
    }

    /**
     * Flat record of one service, with location, pricing, status and media fields. It is static
     * and Serializable so it can travel inside the outer bean or alone.
     */
    public static class ServiceDataBean  implements Serializable{

        private String remark;
        private String active;
        private String clienttype;
        private String self_strength;
        private String is_import;
        private String work_address;
        private String village_id;
        /**
         * Kept separate from id below. The two are distinct JSON properties, and setting one never
         * changes the other.
         */
        private String _id;
        private String userid;
        /**
         * Both coordinates are strings, as are the other fields, so numeric use means parsing.
         * Null or non-numeric text has to be handled by whoever reads them.
         */
        private String x_coordinate;
        private String y_coordinate;
        private String id;
        private String service_area;
        private String update_time;
        private String province_id;
        private String city_name;
        private String city_id;
        private String post_type_name;
        /**
         * The review state and the general status are two independent String fields, and nothing
         * here links their values.
         */
        private String audit_status;
        private String status;
        private String is_debug;
        private String service_title;
        private String service_charge;
        private String service_description;
        private String area_name;
        /**
         * Sits alongside service_charge_meter_unit further down. This class never derives one
         * value from the other, so both must be set for them to match.
         */
        private String service_charge_meter_unit_name;
        private String create_time;
        private String post_type;
        private String province_name;
        private String village_name;
        private String area_id;
        /**
         * The element types come from the oddjob model package. For Java serialization to succeed,
         * the runtime list objects and every element in them must also be serializable.
         */
        private List<Job_time> job_time;
        /**
         * Uses the same element type as service_mode, but the two lists are stored and accessed
         * independently.
         */
        private List<Service_mode> service_period;
        private List<Job_image> service_imgs;
        private List<Service_mode> service_mode;
        private String service_charge_meter_unit;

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

        public String getVillage_id() {
            return village_id;
        }

        public void setVillage_id(String village_id) {
            this.village_id = village_id;
        }

        /**
         * Pins the JSON property name to "_id" for output, so fastjson does not derive the name
         * from the unusual getter name.
         */
        @JSONField(name = "_id")
        public String get_id() {
            return _id;
        }

        /**
         * The same "_id" name on the setter keeps reading and writing symmetric, so a round trip
         * through fastjson fills this field rather than id.
         */
        @JSONField(name = "_id")
        public void set_id(String _id) {
            this._id = _id;
        }

        public String getUserid() {
            return userid;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }

        public String getY_coordinate() {
            return y_coordinate;
        }

        public void setY_coordinate(String y_coordinate) {
            this.y_coordinate = y_coordinate;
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

        public String getCity_id() {
            return city_id;
        }

        public void setCity_id(String city_id) {
            this.city_id = city_id;
        }

        public String getPost_type_name() {
            return post_type_name;
        }

        public void setPost_type_name(String post_type_name) {
            this.post_type_name = post_type_name;
        }

        public String getAudit_status() {
            return audit_status;
        }

        public void setAudit_status(String audit_status) {
            this.audit_status = audit_status;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getIs_debug() {
            return is_debug;
        }

        public void setIs_debug(String is_debug) {
            this.is_debug = is_debug;
        }

        public String getService_title() {
            return service_title;
        }

        public void setService_title(String service_title) {
            this.service_title = service_title;
        }

        public String getService_charge() {
            return service_charge;
        }

        public void setService_charge(String service_charge) {
            this.service_charge = service_charge;
        }

        public String getService_description() {
            return service_description;
        }

        public void setService_description(String service_description) {
            this.service_description = service_description;
        }

        public String getArea_name() {
            return area_name;
        }

        public void setArea_name(String area_name) {
            this.area_name = area_name;
        }

        public String getService_charge_meter_unit_name() {
            return service_charge_meter_unit_name;
        }

        public void setService_charge_meter_unit_name(String service_charge_meter_unit_name) {
            this.service_charge_meter_unit_name = service_charge_meter_unit_name;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public String getPost_type() {
            return post_type;
        }

        public void setPost_type(String post_type) {
            this.post_type = post_type;
        }

        public String getProvince_name() {
            return province_name;
        }

        public void setProvince_name(String province_name) {
            this.province_name = province_name;
        }

        public String getService_charge_meter_unit() {
            return service_charge_meter_unit;
        }

        public void setService_charge_meter_unit(String service_charge_meter_unit) {
            this.service_charge_meter_unit = service_charge_meter_unit;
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

        public List<Job_time> getJob_time() {
            return job_time;
        }

        /**
         * Keeps the caller's list reference itself, with no copy, so later changes to that list
         * show through getJob_time. The list setters below work the same way.
         */
        public void setJob_time(List<Job_time> job_time) {
            this.job_time = job_time;
        }

        public List<Service_mode> getService_period() {
            return service_period;
        }

        public void setService_period(List<Service_mode> service_period) {
            this.service_period = service_period;
        }

        public List<Job_image> getService_imgs() {
            return service_imgs;
        }

        public void setService_imgs(List<Job_image> service_imgs) {
            this.service_imgs = service_imgs;
        }

        public List<Service_mode> getService_mode() {
            return service_mode;
        }

        public void setService_mode(List<Service_mode> service_mode) {
            this.service_mode = service_mode;
        }
    }
}
