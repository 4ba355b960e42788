/*
 * Stand-in for the AMap map SDK's projection: converts between map positions and pixels of the
 * map view, in Web Mercator with 256-pixel tiles, the camera target at the view centre.
 */
package com.amap.api.maps;

import android.graphics.Point;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

public class Projection {

    private final CameraPosition camera;
    private final int width;
    private final int height;

    Projection(CameraPosition camera, int width, int height) {
        this.camera = camera;
        this.width = width;
        this.height = height;
    }

    /**
     * Computed from the camera target and zoom alone, with no bearing or tilt, unlike the real
     * projection, which follows the drawn and possibly rotated map.
     */
    public Point toScreenLocation(LatLng latLng) {
        double size = worldSize(camera.zoom);
        double x = worldX(latLng.longitude, size) - worldX(camera.target.longitude, size) + width / 2.0;
        double y = worldY(latLng.latitude, size) - worldY(camera.target.latitude, size) + height / 2.0;
        return new Point((int) Math.round(x), (int) Math.round(y));
    }

    public LatLng fromScreenLocation(Point point) {
        double size = worldSize(camera.zoom);
        double x = point.x - width / 2.0 + worldX(camera.target.longitude, size);
        double y = point.y - height / 2.0 + worldY(camera.target.latitude, size);
        double lng = x / size * 360 - 180;
        double n = Math.PI - 2 * Math.PI * y / size;
        double lat = Math.toDegrees(Math.atan(Math.sinh(n)));
        return new LatLng(lat, lng);
    }

    static double worldSize(float zoom) {
        return 256 * Math.pow(2, zoom);
    }

    static double worldX(double lng, double size) {
        return (lng + 180) / 360 * size;
    }

    static double worldY(double lat, double size) {
        double sin = Math.sin(Math.toRadians(Math.max(-85.05, Math.min(85.05, lat))));
        return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * size;
    }
}
