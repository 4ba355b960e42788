/*
 * Stand-in for the AMap map SDK's map controller. It renders nothing: it keeps what the app puts
 * on the map (markers, circles, lines, multi-point overlays), the camera (centre and zoom, Beijing
 * at zoom 10 to start, as the real map) and the listeners. Camera moves, whether from the app or
 * from a drag on the map view, report onCameraChange at once and onCameraChangeFinish on the main
 * looper; a tap on the map view reaches the marker under it or else the map-click listener.
 */
package com.amap.api.maps;

import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MultiPointOverlay;
import com.amap.api.maps.model.MultiPointOverlayOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap {

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition cameraPosition);

        void onCameraChangeFinish(CameraPosition cameraPosition);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    private static final float MIN_ZOOM = 3f;
    private static final float MAX_ZOOM = 20f;
    /** Smallest tap area of a marker, in pixels, whatever the size of its icon. */
    private static final int MIN_TAP_SIZE = 48;

    private final TextureMapView view;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    /** Markers in drawing order: the last one is on top among equal z-indexes. */
    private final List<Marker> markers = new ArrayList<>();
    private final List<Circle> circles = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();
    private final List<MultiPointOverlay> multiPointOverlays = new ArrayList<>();
    private CameraPosition camera = new CameraPosition(new LatLng(39.90923, 116.397428), 10f);
    private boolean myLocationEnabled;
    private OnMarkerClickListener onMarkerClickListener;
    private OnCameraChangeListener onCameraChangeListener;
    private OnMapClickListener onMapClickListener;

    private final Marker.Host markerHost = new Marker.Host() {
        @Override
        public void removeMarker(Marker marker) {
            markers.remove(marker);
        }

        @Override
        public void markerToTop(Marker marker) {
            if (markers.remove(marker)) {
                markers.add(marker);
            }
        }

        @Override
        public Point toScreenLocation(LatLng latLng) {
            return getProjection().toScreenLocation(latLng);
        }

        @Override
        public LatLng fromScreenLocation(Point point) {
            return getProjection().fromScreenLocation(point);
        }
    };

    AMap(TextureMapView view) {
        this.view = view;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setMyLocationEnabled(boolean enabled) {
        this.myLocationEnabled = enabled;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(markerHost, options);
        markers.add(marker);
        return marker;
    }

    public Circle addCircle(CircleOptions options) {
        Circle circle = new Circle(options);
        circles.add(circle);
        return circle;
    }

    public Polyline addPolyline(PolylineOptions options) {
        final Polyline[] holder = new Polyline[1];
        holder[0] = new Polyline(options, new Runnable() {
            @Override
            public void run() {
                polylines.remove(holder[0]);
            }
        });
        polylines.add(holder[0]);
        return holder[0];
    }

    public MultiPointOverlay addMultiPointOverlay(MultiPointOverlayOptions options) {
        final MultiPointOverlay[] holder = new MultiPointOverlay[1];
        holder[0] = new MultiPointOverlay(options, new Runnable() {
            @Override
            public void run() {
                multiPointOverlays.remove(holder[0]);
            }
        });
        multiPointOverlays.add(holder[0]);
        return holder[0];
    }

    /**
     * Visible markers whose point lies inside the map view.
     */
    public List<Marker> getMapScreenMarkers() {
        List<Marker> result = new ArrayList<>();
        for (Marker marker : markers) {
            LatLng position = marker.getPosition();
            if (!marker.isVisible() || position == null) {
                continue;
            }
            Point p = getProjection().toScreenLocation(position);
            if (p.x >= 0 && p.y >= 0 && p.x <= view.getWidth() && p.y <= view.getHeight()) {
                result.add(marker);
            }
        }
        return result;
    }

    /**
     * Removes everything the app put on the map. The stand-in shows no my-location layer, so the
     * flag changes nothing.
     */
    public void clear(boolean isKeepMyLocationOverlay) {
        markers.clear();
        circles.clear();
        polylines.clear();
        multiPointOverlays.clear();
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public Projection getProjection() {
        return new Projection(camera, view.getWidth(), view.getHeight());
    }

    public void moveCamera(CameraUpdate update) {
        setCamera(resolve(update));
    }

    /**
     * Nothing is drawn, so the camera takes its end position at once.
     */
    public void animateCamera(CameraUpdate update) {
        setCamera(resolve(update));
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        this.onMarkerClickListener = listener;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        this.onCameraChangeListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        this.onMapClickListener = listener;
    }

    /**
     * A drag on the map view: the map follows the finger by (dx, dy) pixels.
     */
    void panBy(float dx, float dy) {
        Point center = new Point(Math.round(view.getWidth() / 2f - dx), Math.round(view.getHeight() / 2f - dy));
        camera = new CameraPosition(getProjection().fromScreenLocation(center), camera.zoom);
        if (onCameraChangeListener != null) {
            onCameraChangeListener.onCameraChange(camera);
        }
    }

    /**
     * The end of a drag.
     */
    void panFinished() {
        postCameraFinish();
    }

    /**
     * A tap at (x, y) of the map view: the topmost clickable marker whose icon covers the point,
     * else a map click at the position under it.
     */
    void tap(int x, int y) {
        Marker hit = null;
        for (Marker marker : markers) {
            if (!marker.isVisible() || !marker.isClickable() || marker.getPosition() == null) {
                continue;
            }
            Point p = getProjection().toScreenLocation(marker.getPosition());
            BitmapDescriptor icon = marker.getIcon();
            int w = Math.max(MIN_TAP_SIZE, icon == null ? 0 : icon.getWidth());
            int h = Math.max(MIN_TAP_SIZE, icon == null ? 0 : icon.getHeight());
            // Icons are anchored at their bottom centre.
            if (x >= p.x - w / 2 && x <= p.x + w / 2 && y >= p.y - h && y <= p.y
                    && (hit == null || marker.getZIndex() >= hit.getZIndex())) {
                hit = marker;
            }
        }
        if (hit != null) {
            if (onMarkerClickListener != null) {
                onMarkerClickListener.onMarkerClick(hit);
            }
        } else if (onMapClickListener != null) {
            onMapClickListener.onMapClick(getProjection().fromScreenLocation(new Point(x, y)));
        }
    }

    /**
     * Sets the camera without reporting it (a map view restoring its saved state).
     */
    void restoreCamera(CameraPosition position) {
        camera = position;
    }

    private CameraPosition resolve(CameraUpdate update) {
        if (update.bounds == null) {
            return new CameraPosition(update.target, clampZoom(update.zoom));
        }
        LatLngBounds b = update.bounds;
        LatLng center = new LatLng((b.southwest.latitude + b.northeast.latitude) / 2,
                (b.southwest.longitude + b.northeast.longitude) / 2);
        double size = Projection.worldSize(0);
        double spanX = Projection.worldX(b.northeast.longitude, size) - Projection.worldX(b.southwest.longitude, size);
        double spanY = Projection.worldY(b.southwest.latitude, size) - Projection.worldY(b.northeast.latitude, size);
        double availW = view.getWidth() - 2.0 * update.padding;
        double availH = view.getHeight() - 2.0 * update.padding;
        float zoom = camera.zoom;
        if (availW > 0 && availH > 0 && (spanX > 0 || spanY > 0)) {
            double scale = Math.min(spanX > 0 ? availW / spanX : Double.MAX_VALUE, spanY > 0 ? availH / spanY : Double.MAX_VALUE);
            zoom = (float) (Math.log(scale) / Math.log(2));
        }
        return new CameraPosition(center, clampZoom(zoom));
    }

    private static float clampZoom(float zoom) {
        return Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
    }

    private void setCamera(CameraPosition position) {
        if (position.target.latitude == camera.target.latitude
                && position.target.longitude == camera.target.longitude && position.zoom == camera.zoom) {
            return;
        }
        camera = position;
        if (onCameraChangeListener != null) {
            onCameraChangeListener.onCameraChange(camera);
        }
        postCameraFinish();
    }

    private void postCameraFinish() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (onCameraChangeListener != null) {
                    onCameraChangeListener.onCameraChangeFinish(camera);
                }
            }
        });
    }
}
