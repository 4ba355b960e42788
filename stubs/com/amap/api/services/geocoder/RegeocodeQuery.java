/*
 * Stand-in for the AMap search SDK's reverse-geocode query: a point, the radius in metres to list
 * points of interest in, and the coordinate type of the point (GeocodeSearch.GPS or AMAP).
 */
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class RegeocodeQuery {

    final LatLonPoint point;
    final float radius;
    final String latLonType;

    public RegeocodeQuery(LatLonPoint point, float radius, String latLonType) {
        this.point = point;
        this.radius = radius;
        this.latLonType = latLonType;
    }
}
