/*
 * Stand-in for the AMap map SDK's map view: a real FrameLayout that holds an AMap (markers,
 * overlays, camera) and draws no map. A drag on the view moves the camera; a tap reaches the
 * marker under the finger or the map-click listener. onSaveInstanceState/onCreate keep the camera
 * across a recreation; the other lifecycle calls have no map rendering to start or stop.
 */
package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

public class TextureMapView extends FrameLayout {

    private static final String KEY_CAMERA = "amap_stand_in_camera";

    private AMap map;
    private float downX;
    private float downY;
    private float lastX;
    private float lastY;
    private boolean dragging;

    public TextureMapView(Context context) {
        super(context);
        init(context);
    }

    public TextureMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TextureMapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public TextureMapView(Context context, AMapOptions options) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        BitmapDescriptorFactory.init(context);
        map = new AMap(this);
    }

    public AMap getMap() {
        return map;
    }

    public void onCreate(Bundle savedInstanceState) {
        double[] saved = savedInstanceState == null ? null : savedInstanceState.getDoubleArray(KEY_CAMERA);
        if (saved != null && saved.length == 3) {
            map.restoreCamera(new CameraPosition(new LatLng(saved[0], saved[1]), (float) saved[2]));
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        CameraPosition camera = map.getCameraPosition();
        outState.putDoubleArray(KEY_CAMERA, new double[]{camera.target.latitude, camera.target.longitude, camera.zoom});
    }

    /**
     * Empty here, while the real map view resumes its map rendering in onResume and pauses it in
     * onPause.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        map.clear(false);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only single-finger drags and taps are handled; pinch zoom and double-tap zoom, which the
        // real map view supports, do nothing here.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                downY = lastY = event.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.hypot(event.getX() - downX, event.getY() - downY)
                        > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    dragging = true;
                }
                if (dragging) {
                    map.panBy(event.getX() - lastX, event.getY() - lastY);
                    lastX = event.getX();
                    lastY = event.getY();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    map.panFinished();
                } else {
                    map.tap(Math.round(event.getX()), Math.round(event.getY()));
                }
                dragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    map.panFinished();
                }
                dragging = false;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
