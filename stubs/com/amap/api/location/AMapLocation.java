/*
 * Stand-in for the AMap location SDK's position fix: an android Location (latitude, longitude,
 * AMap's coordinate system) with the address the location service gives with it.
 */
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

    String country;
    String province;
    String city;
    String cityCode;
    String district;
    String adCode;
    String road;
    String street;
    String streetNum;
    String poiName;
    String address;

    public AMapLocation(String provider) {
        super(provider);
    }

    /**
     * 0 for a fix; the stand-in always locates.
     */
    public int getErrorCode() {
        return 0;
    }

    public String getCountry() {
        return country;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getDistrict() {
        return district;
    }

    public String getAdCode() {
        return adCode;
    }

    public String getRoad() {
        return road;
    }

    public String getStreet() {
        return street;
    }

    public String getStreetNum() {
        return streetNum;
    }

    public String getPoiName() {
        return poiName;
    }

    public String getAddress() {
        return address;
    }

    @Override
    public String toString() {
        return super.toString() + " " + address;
    }
}
