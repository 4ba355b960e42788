/*
 * Stand-in for the AMap search SDK's reverse-geocode answer: the address of the known place
 * nearest to the point, and the points of interest within the query radius (the nearest one at
 * least), from the stand-in's place table.
 */
package com.amap.api.services.geocoder;

import com.amap.api.services.core.PlaceTable;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RegeocodeAddress {

    private final PlaceTable.Place place;
    private final List<PoiItem> pois;

    RegeocodeAddress(PlaceTable.Place place, List<PoiItem> pois) {
        this.place = place;
        this.pois = pois;
    }

    public String getFormatAddress() {
        return place.getFormatAddress();
    }

    public String getProvince() {
        return place.province;
    }

    public String getCity() {
        return place.city;
    }

    public String getCityCode() {
        return place.cityCode;
    }

    public String getDistrict() {
        return place.district;
    }

    public String getAdCode() {
        return place.adCode;
    }

    public String getTownship() {
        return place.township;
    }

    public String getTowncode() {
        return place.townCode;
    }

    public List<RegeocodeRoad> getRoads() {
        List<RegeocodeRoad> roads = new ArrayList<>();
        roads.add(new RegeocodeRoad(place.road));
        return roads;
    }

    public StreetNumber getStreetNumber() {
        return new StreetNumber(place.number);
    }

    public List<PoiItem> getPois() {
        return Collections.unmodifiableList(pois);
    }
}
