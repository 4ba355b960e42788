/*
 * Shows a service area on a map. The intent's coordinates and its radius in kilometres become a
 * centred camera and a circle of that radius in metres, and 500 ms later a marker with the
 * "userlogo" image is added. Lifecycle callbacks are forwarded to the map view.
 */
package com.lanvovia.appdlg.oddjob.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;

import com.amap.api.maps.model.LatLng;
import com.lanvovia.appdlg.R;
import com.lanvovia.appdlg.base.BaseActivity;
import com.lanvovia.appdlg.view.DlgMapView;

public class ServiceDetailMapActivity extends BaseActivity {
    private DlgMapView mMapView;
    private double yCoordinate;
    private double xCoordinate;
    private int radius;
    private final Handler mHandler = new Handler();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_service_detail_map);
        initView(savedInstanceState);

    }

    private void initView(Bundle savedInstanceState) {
        // yCoordinate is used as latitude and xCoordinate as longitude when the LatLng is built.
        yCoordinate = getIntent().getExtras().getDouble("yCoordinate", 0);
        xCoordinate = getIntent().getExtras().getDouble("xCoordinate", 0);
        radius = getIntent().getExtras().getInt("radius", 3);
        getToolBarHelper().setToolbarTitle("服务区域");
        mMapView = (DlgMapView) findViewById(R.id.map_view);
        mMapView.onCreate(savedInstanceState);
        final LatLng latLng = new LatLng(yCoordinate, xCoordinate);

        // Converts kilometres to metres, so the default 3 becomes 3000.
        radius = radius * 1000;

        float zoom = (float) 13;
        // Only 3, 5 and 10 km get their own zoom (13, 12.5, 11.5); any other radius, such as 7 km,
        // keeps 13.
        if (radius == 3 * 1000) {
            zoom = (float) 13;
        } else if (radius == 5 * 1000) {
            zoom = (float) 12.5;
        } else if (radius == 10 * 1000) {
            zoom = (float) 11.5;
        }
        mMapView.moveToLocation(latLng, zoom);
        mMapView.addServiceZoneCircleMarker(latLng,  radius);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mMapView.addHireMarker(getIntent().getExtras().getString("userlogo", ""), latLng);
            }
        }, 500);

    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dropping pending callbacks before the map is destroyed stops the delayed marker from
        // reaching a destroyed map view.
        mHandler.removeCallbacksAndMessages(null);
        mMapView.onDestroy();
    }


}
