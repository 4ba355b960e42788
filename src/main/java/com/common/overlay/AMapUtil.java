/*
 * Converts between the map SDK's LatLng and the search SDK's LatLonPoint by copying latitude and
 * longitude unchanged, with no shift between coordinate systems.
 */
package com.common.overlay;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;

/**
 * 地图坐标转换工具
 */
public class AMapUtil {

    /**
     * 地图坐标转搜索坐标
     */
    public static LatLonPoint convertToLatLonPoint(LatLng latLng) {
        return new LatLonPoint(latLng.latitude, latLng.longitude);
    }

    /**
     * 搜索坐标转地图坐标
     */
    public static LatLng convertToLatLng(LatLonPoint point) {
        return new LatLng(point.getLatitude(), point.getLongitude());
    }
}
