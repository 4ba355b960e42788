/*
 * Carries one work address: a tag, a place name and door number, coordinates, four region levels
 * each as an id and a name, and a selection flag. Every value except that flag is a String, and
 * each setter stores what it gets with no checks.
 */
package com.lanvovia.data.oddjob.model;

import java.io.Serializable;

/**
 * 工作地址
 */
public class AddrlistBean implements Serializable {
    private String id;
    private String tag; //标签: 默认 家 公司 或自定义
    private String work_address; //地点名称
    private String detail_address; //详细地址(门牌号)
    /**
     * Coordinates stay as strings, so code that plots or measures them must parse both and cope
     * with null or empty text.
     */
    private String x_coordinate; //经度
    private String y_coordinate; //纬度
    private String privince_id; //省id (服务端字段名如此)
    /**
     * Each region level keeps its id and its name in separate fields that are set one at a time.
     * Nothing here keeps a name matching its id, so update both together.
     */
    private String province_name;
    private String city_id;
    private String city_name;
    private String area_id;
    private String area_name;
    private String village_id;
    private String village_name;
    /**
     * Starts false on every new instance. Because the class is Serializable, the flag travels with
     * the address fields when the object is serialized.
     */
    private boolean checked; //本地: 选择模式下是否选中

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getWork_address() {
        return work_address;
    }

    public void setWork_address(String work_address) {
        this.work_address = work_address;
    }

    public String getDetail_address() {
        return detail_address;
    }

    public void setDetail_address(String detail_address) {
        this.detail_address = detail_address;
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

    /**
     * Accessors mirror the field names exactly, including this spelling. A rename has to change
     * the field, the getter and the setter together.
     */
    public String getPrivince_id() {
        return privince_id;
    }

    public void setPrivince_id(String privince_id) {
        this.privince_id = privince_id;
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

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
