/*
 * Stand-in for the AMap search SDK's geocode answer: the position and administrative names of an
 * address, taken from the stand-in's place table.
 */
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PlaceTable;

public class GeocodeAddress {

    private final PlaceTable.Place place;

    GeocodeAddress(PlaceTable.Place place) {
        this.place = place;
    }

    public LatLonPoint getLatLonPoint() {
        return new LatLonPoint(place.latitude, place.longitude);
    }

    public String getProvince() {
        return place.province;
    }

    public String getCity() {
        return place.city;
    }

    public String getDistrict() {
        return place.district;
    }

    public String getTownship() {
        return place.township;
    }

    public String getAdcode() {
        return place.adCode;
    }
}
