/*
 * Stand-in for the AMap map SDK's coordinate: a latitude/longitude pair in degrees (AMap's
 * coordinate system). Latitude is clamped to [-90, 90] and longitude wrapped to [-180, 180), as the
 * real class does.
 */
package com.amap.api.maps.model;

public class LatLng {

    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = Math.max(-90, Math.min(90, latitude));
        double lng = longitude;
        if (lng < -180 || lng >= 180) {
            lng = ((lng + 180) % 360 + 360) % 360 - 180;
        }
        this.longitude = lng;
    }

    @Override
    public String toString() {
        return "lat/lng: (" + latitude + "," + longitude + ")";
    }
}
