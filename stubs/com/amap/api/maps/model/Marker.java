/*
 * Stand-in for the AMap map SDK's marker: a point on the stand-in map with its icon, z-index,
 * alpha and click flag. A marker is fixed either to a map position or, after setPositionByPixels,
 * to a screen point of the map view. Nothing is drawn; the map keeps the marker until remove().
 */
package com.amap.api.maps.model;

import android.graphics.Point;

import com.amap.api.maps.model.animation.Animation;
import com.amap.api.maps.model.animation.TranslateAnimation;

public class Marker {

    /**
     * The map side a marker talks to: its removal, drawing order and screen projection.
     */
    public interface Host {
        void removeMarker(Marker marker);

        void markerToTop(Marker marker);

        Point toScreenLocation(LatLng latLng);

        LatLng fromScreenLocation(Point point);
    }

    private final Host host;
    private LatLng position;
    private Point pixels;
    private BitmapDescriptor icon;
    private final boolean visible;
    private float zIndex;
    private float alpha = 1f;
    private boolean clickable = true;
    private Animation animation;

    public Marker(Host host, MarkerOptions options) {
        this.host = host;
        this.position = options.position;
        this.icon = options.icon;
        this.visible = options.visible;
    }

    /**
     * The map position; for a marker placed by pixels, the position under its screen point.
     */
    public LatLng getPosition() {
        return pixels != null ? host.fromScreenLocation(pixels) : position;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean isClickable() {
        return clickable;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
    }

    public void setZIndex(float zIndex) {
        this.zIndex = zIndex;
    }

    public float getZIndex() {
        return zIndex;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public void setToTop() {
        host.markerToTop(this);
    }

    public void setPositionByPixels(int x, int y) {
        pixels = new Point(x, y);
    }

    public void setAnimation(Animation animation) {
        this.animation = animation;
    }

    /**
     * Nothing is drawn, so the animation is not played frame by frame: the marker takes its end
     * state at once, the point the interpolator gives for the end of the animation.
     */
    public void startAnimation() {
        if (!(animation instanceof TranslateAnimation) || getPosition() == null) {
            return;
        }
        LatLng from = getPosition();
        LatLng to = ((TranslateAnimation) animation).getTarget();
        float fraction = animation.getInterpolator() == null ? 1f : animation.getInterpolator().getInterpolation(1f);
        LatLng end = new LatLng(from.latitude + (to.latitude - from.latitude) * fraction,
                from.longitude + (to.longitude - from.longitude) * fraction);
        if (pixels != null) {
            pixels = host.toScreenLocation(end);
        } else {
            position = end;
        }
    }

    public void remove() {
        host.removeMarker(this);
    }
}
