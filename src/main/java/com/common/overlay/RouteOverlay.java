/*
 * Holds one route converted to map coordinates and draws it on request. addToMap adds start and
 * end markers, optional markers on the inner path points and one polyline. It records every marker
 * and polyline it creates, so removeFromMap can take them all off again. Each addToMap call draws
 * a new set, and removeFromMap removes every set recorded since the last removal. Subclasses
 * change the line colour through getRouteColor or add markers through addMarker.
 */
package com.common.overlay;

import android.content.Context;
import android.graphics.Color;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.RoutePath;

import java.util.ArrayList;
import java.util.List;

/**
 * 路线图层基类：在地图上画出一条路线（起点、终点、途中节点和路线折线），并可把镜头缩放到整条路线。
 */
public class RouteOverlay {

    /** zoomToSpan 时地图四边留出的像素 */
    private static final int SPAN_PADDING = 100;

    protected final Context mContext;
    protected final AMap mAMap;
    protected final LatLng startPoint;
    protected final LatLng endPoint;
    /** 路线上依次经过的点，首尾为起点和终点 */
    private final List<LatLng> pathPoints = new ArrayList<>();
    private final List<Marker> markers = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();
    /**
     * Read only in addToMap, so a change affects the next addToMap call, not markers already
     * drawn.
     */
    private boolean nodeIconVisible = true;

    /**
     * The points are converted into new LatLng objects here once, so later changes to path do not
     * reach pathPoints.
     */
    public RouteOverlay(Context context, AMap amap, RoutePath path, LatLonPoint start, LatLonPoint end) {
        this.mContext = context;
        this.mAMap = amap;
        this.startPoint = AMapUtil.convertToLatLng(start);
        this.endPoint = AMapUtil.convertToLatLng(end);
        for (LatLonPoint point : path.getPolyline()) {
            pathPoints.add(AMapUtil.convertToLatLng(point));
        }
    }

    /**
     * 是否显示途中节点的标记（起点和终点总是显示）
     */
    public void setNodeIconVisibility(boolean visible) {
        this.nodeIconVisible = visible;
    }

    /**
     * 添加到地图
     */
    public void addToMap() {
        // The start and end markers are added whatever nodeIconVisible says.
        markers.add(mAMap.addMarker(new MarkerOptions().position(startPoint).title("起点")));
        markers.add(mAMap.addMarker(new MarkerOptions().position(endPoint).title("终点")));
        if (nodeIconVisible) {
            // Indexes 1 to size-2 skip the polyline's first and last points, whose places the
            // start and end markers take. Example: 5 points give node markers at indexes 1, 2 and
            // 3, and 2 or fewer points give none.
            for (int i = 1; i < pathPoints.size() - 1; i++) {
                markers.add(mAMap.addMarker(new MarkerOptions().position(pathPoints.get(i))));
            }
        }
        // The width is in screen pixels. The colour comes from getRouteColor, so subclasses can
        // override it.
        PolylineOptions options = new PolylineOptions().color(getRouteColor()).width(18);
        // The line runs from startPoint through the inner path points to endPoint, so the given
        // start and end replace the path's own first and last points.
        options.add(startPoint);
        for (int i = 1; i < pathPoints.size() - 1; i++) {
            options.add(pathPoints.get(i));
        }
        options.add(endPoint);
        polylines.add(mAMap.addPolyline(options));
    }

    /**
     * 从地图上移除本图层添加的标记和折线
     */
    public void removeFromMap() {
        // The map objects are removed before the lists are cleared, so a later addToMap redraws
        // from scratch.
        for (Marker marker : markers) {
            marker.remove();
        }
        for (Polyline polyline : polylines) {
            polyline.remove();
        }
        markers.clear();
        polylines.clear();
    }

    /**
     * 移动镜头，使整条路线都在屏幕内
     */
    public void zoomToSpan() {
        // Start and end are included in case they lie outside the path points. They also ensure
        // the builder always has at least two points to enclose.
        LatLngBounds.Builder builder = new LatLngBounds.Builder().include(startPoint).include(endPoint);
        for (LatLng point : pathPoints) {
            builder.include(point);
        }
        mAMap.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), SPAN_PADDING));
    }

    /**
     * 添加一个标记，随图层一起移除
     */
    protected void addMarker(MarkerOptions options) {
        markers.add(mAMap.addMarker(options));
    }

    protected int getRouteColor() {
        // The default route colour; WalkRouteOverlay overrides it.
        return Color.parseColor("#537edc");
    }
}
