/*
 * Stand-in for the AMap search SDK's riding path (see RoutePath).
 */
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.List;

public class RidePath extends RoutePath {

    RidePath(float distance, long duration, List<LatLonPoint> polyline) {
        super(distance, duration, polyline);
    }
}
