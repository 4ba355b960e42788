/*
 * Holds one service listed on a personal page: its id, title, price and a coded billing unit, all
 * Strings with plain getters and setters.
 */
package com.lanvovia.data.oddjob.model;

import java.io.Serializable;

/**
 * 个人主页上的一条服务
 */
public class OrderDispatchBean implements Serializable {
    private String id; //服务id
    private String service_title;
    /**
     * Price per unit as text. For example, "80" with unit code 2 reads as 80 per hour.
     */
    private String service_charge; //价格
    private String service_charge_meter_unit; //1: 按天 2: 按时 3: 按单

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getService_charge_meter_unit() {
        return service_charge_meter_unit;
    }

    public void setService_charge_meter_unit(String service_charge_meter_unit) {
        this.service_charge_meter_unit = service_charge_meter_unit;
    }
}
