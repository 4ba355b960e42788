/*
 * A Serializable snapshot of one location fix: the coordinates as doubles, plus the address broken
 * into country, province, city, district, township and street parts and their codes. Callers fill
 * it through setters and read it through getters, and it has no behaviour of its own. No
 * serialVersionUID is declared, so adding, removing or renaming a field changes the computed one,
 * and an instance stored under the old shape no longer reads back.
 */
package com.lanvovia.data.model;

import java.io.Serializable;

/**
 * 定位结果(高德定位 + 逆地理编码的乡镇). Kept in ACache under "map_location_latlng", so it is Serializable.
 */
public class MyMapLocation implements Serializable {
    /**
     * Primitive doubles: an unset coordinate reads as 0.0, which is also a real point, so a caller
     * cannot tell a missing fix from that value.
     */
    private double latitude;
    private double longitude;
    private String country;
    private String province;
    private String city;
    /**
     * cityCode and adCode are separate strings; nothing here keeps them consistent with the city
     * and district names beside them.
     */
    private String cityCode;
    private String district;
    private String adCode;
    private String address;
    private String road;
    private String poiName;
    private String street;
    private String streetNum;
    /**
     * Setting the other address parts does not set these, so they stay null until their own
     * setters run.
     */
    private String towncode;
    private String township;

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

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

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

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getAdCode() {
        return adCode;
    }

    public void setAdCode(String adCode) {
        this.adCode = adCode;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getRoad() {
        return road;
    }

    public void setRoad(String road) {
        this.road = road;
    }

    public String getPoiName() {
        return poiName;
    }

    public void setPoiName(String poiName) {
        this.poiName = poiName;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getStreetNum() {
        return streetNum;
    }

    public void setStreetNum(String streetNum) {
        this.streetNum = streetNum;
    }

    public String getTowncode() {
        return towncode;
    }

    public void setTowncode(String towncode) {
        this.towncode = towncode;
    }

    public String getTownship() {
        return township;
    }

    public void setTownship(String township) {
        this.township = township;
    }
}
