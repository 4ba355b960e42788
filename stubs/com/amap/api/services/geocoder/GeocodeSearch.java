/*
 * Stand-in for the AMap search SDK's geocoder, which asks AMap's servers. The stand-in answers
 * from its small table of known places (PlaceTable): a reverse geocode gives the address of the
 * nearest known place and the places within the radius; a geocode gives the places and cities that
 * the address names. The answer reaches the listener set at delivery time, on the main looper,
 * with rCode 1000; a point outside the valid range gets another code and no result. The table
 * positions are in AMap's system; a point of type GPS is looked up without conversion.
 */
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PlaceTable;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

public class GeocodeSearch {

    public static final String GPS = "gps";
    public static final String AMAP = "autonavi";

    /** Success code of the AMap search services. */
    private static final int CODE_SUCCESS = 1000;
    /** Any other code means failure; this one is given for a query that cannot be answered. */
    private static final int CODE_INVALID_PARAMETER = 1200;

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationAsyn(final RegeocodeQuery query) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                LatLonPoint p = query == null ? null : query.point;
                RegeocodeResult result = null;
                int code = CODE_INVALID_PARAMETER;
                if (p != null && Math.abs(p.getLatitude()) <= 90 && Math.abs(p.getLongitude()) <= 180) {
                    List<PlaceTable.Place> places = PlaceTable.byDistance(p.getLatitude(), p.getLongitude());
                    List<PoiItem> pois = new ArrayList<>();
                    for (PlaceTable.Place place : places) {
                        if (pois.isEmpty() || PlaceTable.distance(p.getLatitude(), p.getLongitude(),
                                place.latitude, place.longitude) <= query.radius) {
                            pois.add(new PoiItem(place.name));
                        }
                    }
                    result = new RegeocodeResult(new RegeocodeAddress(places.get(0), pois));
                    code = CODE_SUCCESS;
                }
                if (listener != null) {
                    listener.onRegeocodeSearched(result, code);
                }
            }
        });
    }

    public void getFromLocationNameAsyn(final GeocodeQuery query) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                GeocodeResult result = null;
                int code = CODE_INVALID_PARAMETER;
                if (query != null && query.locationName != null) {
                    List<GeocodeAddress> addresses = new ArrayList<>();
                    for (PlaceTable.Place place : PlaceTable.byAddress(query.locationName, query.city)) {
                        addresses.add(new GeocodeAddress(place));
                    }
                    result = new GeocodeResult(addresses);
                    code = CODE_SUCCESS;
                }
                if (listener != null) {
                    listener.onGeocodeSearched(result, code);
                }
            }
        });
    }
}
