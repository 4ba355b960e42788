/*
 * Holds the service behind an order: title, price and the billing unit as both a code and a
 * display label, all Strings with plain accessors.
 */
package com.lanvovia.data.oddjob.model;

import java.io.Serializable;

/**
 * 订单所属服务的信息
 */
public class ServiceInfoBean implements Serializable {
    private String service_title;
    /**
     * For example, "50" with unit code 2 reads as 50 per hour.
     */
    private String service_charge; //价格
    private String service_charge_meter_unit; //1: 天 2: 时 3: 单
    /**
     * Set separately from the unit code; nothing here keeps the two in agreement.
     */
    private String service_charge_meter_unit_name;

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
}
