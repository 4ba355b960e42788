/*
 * Stand-in for the AMap search SDK's route planner, which asks AMap's servers. The stand-in has no
 * road network: a drive, ride or walk route is the straight path from start to end, its length
 * the great-circle distance and its duration that length at a typical speed of the mode (driving
 * 30 km/h, riding 15 km/h, walking 4.5 km/h). The result reaches the listener on the main looper
 * with rCode 1000. Bus routes are not planned: the app builds a bus query but never runs one.
 */
package com.amap.api.services.route;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PlaceTable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Answers each drive, ride or walk request with a single straight two-point path on the main
 * looper; only the start and end of a query are read.
 */
public class RouteSearch {

    private static final int CODE_SUCCESS = 1000;
    private static final double DRIVE_SPEED = 30 / 3.6;
    private static final double RIDE_SPEED = 15 / 3.6;
    private static final double WALK_SPEED = 4.5 / 3.6;

    public interface OnRouteSearchListener {
        void onBusRouteSearched(BusRouteResult result, int rCode);

        void onDriveRouteSearched(DriveRouteResult result, int rCode);

        void onWalkRouteSearched(WalkRouteResult result, int rCode);

        void onRideRouteSearched(RideRouteResult result, int rCode);
    }

    public static class FromAndTo {
        final LatLonPoint from;
        final LatLonPoint to;

        public FromAndTo(LatLonPoint from, LatLonPoint to) {
            this.from = from;
            this.to = to;
        }
    }

    public static class DriveRouteQuery {
        final FromAndTo fromAndTo;

        /**
         * Mode, passed-by points, avoid areas and avoid road are ignored here, whereas AMap's
         * planner uses them to shape the route.
         */
        public DriveRouteQuery(FromAndTo fromAndTo, int mode, List<LatLonPoint> passedByPoints,
                               List<List<LatLonPoint>> avoidPolygons, String avoidRoad) {
            this.fromAndTo = fromAndTo;
        }
    }

    public static class RideRouteQuery {
        final FromAndTo fromAndTo;

        public RideRouteQuery(FromAndTo fromAndTo) {
            this.fromAndTo = fromAndTo;
        }
    }

    public static class WalkRouteQuery {
        final FromAndTo fromAndTo;

        public WalkRouteQuery(FromAndTo fromAndTo) {
            this.fromAndTo = fromAndTo;
        }
    }

    public static class BusRouteQuery {
        final FromAndTo fromAndTo;

        /**
         * Mode, city and night flag are ignored in this stub.
         */
        public BusRouteQuery(FromAndTo fromAndTo, int mode, String city, int nightFlag) {
            this.fromAndTo = fromAndTo;
        }
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnRouteSearchListener listener;

    public RouteSearch(Context context) {
    }

    public void setRouteSearchListener(OnRouteSearchListener listener) {
        this.listener = listener;
    }

    public void calculateDriveRouteAsyn(final DriveRouteQuery query) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                FromAndTo ft = query.fromAndTo;
                float d = distance(ft);
                List<DrivePath> paths = new ArrayList<>();
                paths.add(new DrivePath(d, Math.round(d / DRIVE_SPEED), Arrays.asList(ft.from, ft.to)));
                if (listener != null) {
                    listener.onDriveRouteSearched(new DriveRouteResult(paths), CODE_SUCCESS);
                }
            }
        });
    }

    public void calculateRideRouteAsyn(final RideRouteQuery query) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                FromAndTo ft = query.fromAndTo;
                float d = distance(ft);
                List<RidePath> paths = new ArrayList<>();
                paths.add(new RidePath(d, Math.round(d / RIDE_SPEED), Arrays.asList(ft.from, ft.to)));
                if (listener != null) {
                    listener.onRideRouteSearched(new RideRouteResult(paths), CODE_SUCCESS);
                }
            }
        });
    }

    public void calculateWalkRouteAsyn(final WalkRouteQuery query) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                FromAndTo ft = query.fromAndTo;
                float d = distance(ft);
                List<WalkPath> paths = new ArrayList<>();
                paths.add(new WalkPath(d, Math.round(d / WALK_SPEED), Arrays.asList(ft.from, ft.to)));
                if (listener != null) {
                    listener.onWalkRouteSearched(new WalkRouteResult(paths), CODE_SUCCESS);
                }
            }
        });
    }

    private static float distance(FromAndTo ft) {
        return (float) PlaceTable.distance(ft.from.getLatitude(), ft.from.getLongitude(),
                ft.to.getLatitude(), ft.to.getLongitude());
    }
}
