/*
 * Stand-in for the AMap search SDK's input tip: a suggested place for what the user typed, from
 * the stand-in's place table.
 */
package com.amap.api.services.help;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PlaceTable;

public class Tip {

    private final PlaceTable.Place place;

    Tip(PlaceTable.Place place) {
        this.place = place;
    }

    public String getName() {
        return place.name;
    }

    public String getAddress() {
        return place.road + place.number;
    }

    public String getAdcode() {
        return place.adCode;
    }

    public LatLonPoint getPoint() {
        return new LatLonPoint(place.latitude, place.longitude);
    }
}
