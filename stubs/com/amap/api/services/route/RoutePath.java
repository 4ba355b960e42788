/*
 * Stand-in for the AMap search SDK's route path base: length in metres, duration in seconds and
 * (stand-in only; the real path lists its steps) the points of the path in order.
 */
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

public class RoutePath {

    private final float distance;
    private final long duration;
    private final List<LatLonPoint> polyline;

    RoutePath(float distance, long duration, List<LatLonPoint> polyline) {
        this.distance = distance;
        this.duration = duration;
        this.polyline = polyline;
    }

    public float getDistance() {
        return distance;
    }

    public long getDuration() {
        return duration;
    }

    public List<LatLonPoint> getPolyline() {
        return new ArrayList<>(polyline);
    }
}
