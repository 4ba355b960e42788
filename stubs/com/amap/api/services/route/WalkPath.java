/*
 * Stand-in for the AMap search SDK's walking path (see RoutePath).
 */
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.List;

public class WalkPath extends RoutePath {

    WalkPath(float distance, long duration, List<LatLonPoint> polyline) {
        super(distance, duration, polyline);
    }
}
