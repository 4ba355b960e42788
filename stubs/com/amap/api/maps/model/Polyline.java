/*
 * Stand-in for the AMap map SDK's line overlay: the polyline AMap.addPolyline keeps on the
 * stand-in map until remove(); nothing is drawn.
 */
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

public class Polyline {

    private final PolylineOptions options;
    private final Runnable onRemove;

    public Polyline(PolylineOptions options, Runnable onRemove) {
        this.options = options;
        this.onRemove = onRemove;
    }

    public List<LatLng> getPoints() {
        return new ArrayList<>(options.points);
    }

    public void remove() {
        onRemove.run();
    }
}
