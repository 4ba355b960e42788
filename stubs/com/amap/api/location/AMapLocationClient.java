/*
 * Stand-in for the AMap location SDK's client, which locates the device. The stand-in reports a
 * configured position: the one set with setMockLocation, else a fixed position in Beijing
 * (Wangfujing, Dongcheng). Each fix carries the address of the nearest known place of the
 * stand-in's place table (as the real service adds the address from its servers). startLocation
 * delivers a fix to the listener on the main looper, once with once-location set, else every
 * interval until stopLocation.
 */
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.PlaceTable;

public class AMapLocationClient {

    private static double[] mockPosition;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private boolean started;

    private final Runnable deliver = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            if (option.onceLocation) {
                started = false;
            } else {
                mainHandler.postDelayed(this, option.interval);
            }
            if (listener != null) {
                listener.onLocationChanged(locate());
            }
        }
    };

    public AMapLocationClient(Context context) {
    }

    /**
     * The position every client reports from now on; null goes back to the default position.
     */
    public static void setMockLocation(Double latitude, Double longitude) {
        mockPosition = latitude == null || longitude == null ? null : new double[]{latitude, longitude};
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void unRegisterLocationListener(AMapLocationListener listener) {
        if (this.listener == listener) {
            this.listener = null;
        }
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        started = true;
        mainHandler.removeCallbacks(deliver);
        mainHandler.post(deliver);
    }

    public void stopLocation() {
        started = false;
        mainHandler.removeCallbacks(deliver);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private static AMapLocation locate() {
        PlaceTable.Place def = PlaceTable.defaultPlace();
        double lat = mockPosition == null ? def.latitude : mockPosition[0];
        double lon = mockPosition == null ? def.longitude : mockPosition[1];
        PlaceTable.Place p = PlaceTable.byDistance(lat, lon).get(0);
        AMapLocation location = new AMapLocation("lbs");
        location.setLatitude(lat);
        location.setLongitude(lon);
        location.setTime(System.currentTimeMillis());
        location.country = "中国";
        location.province = p.province;
        location.city = p.city;
        location.cityCode = p.cityCode;
        location.district = p.district;
        location.adCode = p.adCode;
        location.road = p.road;
        location.street = p.road;
        location.streetNum = p.number;
        location.poiName = p.name;
        location.address = p.getFormatAddress();
        return location;
    }
}
