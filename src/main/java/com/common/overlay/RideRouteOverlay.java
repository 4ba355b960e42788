/*
 * Riding route overlay with no behaviour of its own: it draws the RidePath with RouteOverlay's
 * default markers, polyline and colour.
 */
package com.common.overlay;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.RidePath;

/**
 * 骑行路线图层
 */
public class RideRouteOverlay extends RouteOverlay {

    public RideRouteOverlay(Context context, AMap amap, RidePath path, LatLonPoint start, LatLonPoint end) {
        super(context, amap, path, start, end);
    }
}
