/*
 * A Serializable record of one chosen city: its region names, area code and coordinates, set and
 * read through plain accessors with no logic.
 */
package com.lanvovia.data.model;

import java.io.Serializable;

/**
 * 选择的城市(地理编码结果). Kept in ACache under "select_city_map_location", so it is Serializable.
 */
public class SelectCityMapLocation implements Serializable {
    /**
     * No serialVersionUID is declared, so changing the fields changes the computed one, and a copy
     * stored under the old shape will not read back.
     */
    private String province;
    private String city;
    private String district;
    private String township;
    private String adCode;
    /**
     * Primitive doubles default to 0.0, so a location saved before its coordinates were set comes
     * back as 0,0 rather than as missing.
     */
    private double latitude;
    private double longitude;

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getTownship() {
        return township;
    }

    public void setTownship(String township) {
        this.township = township;
    }

    public String getAdCode() {
        return adCode;
    }

    public void setAdCode(String adCode) {
        this.adCode = adCode;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
