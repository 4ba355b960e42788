/*
 * Driving route overlay that draws the path as RouteOverlay does, then adds a titled marker for
 * each pass-through point.
 */
package com.common.overlay;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;

import java.util.List;

/**
 * 驾车路线图层，另外标出途经点
 */
public class DrivingRouteOverlay extends RouteOverlay {

    private final List<LatLonPoint> throughPointList;
    /**
     * 是否按路况分段着色。路线里没有路况信息时，整条线都是同一颜色。
     */
    private boolean isColorfulline = true;

    public DrivingRouteOverlay(Context context, AMap amap, DrivePath path, LatLonPoint start, LatLonPoint end,
                               List<LatLonPoint> throughPointList) {
        super(context, amap, path, start, end);
        this.throughPointList = throughPointList;
    }

    public void setIsColorfulline(boolean iscolorfulline) {
        this.isColorfulline = iscolorfulline;
    }

    @Override
    public void addToMap() {
        super.addToMap();
        // A null list just skips the pass-through markers.
        if (throughPointList != null) {
            for (LatLonPoint point : throughPointList) {
                // Added through addMarker rather than straight onto the map, so removeFromMap
                // takes these markers off along with the route.
                addMarker(new MarkerOptions().position(AMapUtil.convertToLatLng(point)).title("途经点"));
            }
        }
    }
}
