/*
 * Walking route overlay that draws the WalkPath as RouteOverlay does, overriding only
 * getRouteColor so its polyline has its own colour.
 */
package com.common.overlay;

import android.content.Context;
import android.graphics.Color;

import com.amap.api.maps.AMap;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.WalkPath;

/**
 * 步行路线图层
 */
public class WalkRouteOverlay extends RouteOverlay {

    public WalkRouteOverlay(Context context, AMap amap, WalkPath path, LatLonPoint start, LatLonPoint end) {
        super(context, amap, path, start, end);
    }

    @Override
    protected int getRouteColor() {
        return Color.parseColor("#6db74d");
    }
}
