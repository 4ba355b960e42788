/*
 * Stand-in for the AMap map SDK's camera change: either a new centre and zoom, or a bounding box
 * the camera is fitted to. Made by CameraUpdateFactory, applied by AMap.moveCamera/animateCamera.
 */
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

public final class CameraUpdate {

    final LatLng target;
    final float zoom;
    final LatLngBounds bounds;
    final int padding;

    CameraUpdate(LatLng target, float zoom, LatLngBounds bounds, int padding) {
        this.target = target;
        this.zoom = zoom;
        this.bounds = bounds;
        this.padding = padding;
    }
}
