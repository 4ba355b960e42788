/*
 * Stand-in for the AMap map SDK's camera state: the map centre (target) and the zoom level. The
 * stand-in map has no tilt or bearing (the app turns both gestures off).
 */
package com.amap.api.maps.model;

public class CameraPosition {

    public final LatLng target;
    public final float zoom;

    public CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
