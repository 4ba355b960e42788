/*
 * Bus route overlay with no behaviour of its own: it draws the BusPath with RouteOverlay's default
 * markers, polyline and colour.
 */
package com.common.overlay;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusPath;

/**
 * 公交路线图层
 */
public class BusRouteOverlay extends RouteOverlay {

    public BusRouteOverlay(Context context, AMap amap, BusPath path, LatLonPoint start, LatLonPoint end) {
        super(context, amap, path, start, end);
    }
}
