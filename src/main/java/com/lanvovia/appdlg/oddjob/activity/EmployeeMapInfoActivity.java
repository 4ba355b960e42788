/*
 * Shows one job's location on a DlgMapView with a price marker and places EmployeeMapInfoFragment
 * in layout_info with the same intent extras. The map view is created in initView with the saved
 * state before initData draws on it. After that, resume, pause, destroy and state saving are all
 * forwarded to it. The toolbar title is the post name, shortened when long, plus price and unit
 * except for the "志愿义工" post type.
 */
package com.lanvovia.appdlg.oddjob.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.FrameLayout;

import com.amap.api.maps.model.LatLng;
import com.lanvovia.appdlg.R;
import com.lanvovia.appdlg.base.BaseActivity;
import com.lanvovia.appdlg.oddjob.fragment.EmployeeMapInfoFragment;
import com.lanvovia.appdlg.view.DlgMapView;

public class EmployeeMapInfoActivity extends BaseActivity {


    private DlgMapView mMapView;
    private FrameLayout mLayoutInfo;
    private String mPostName;
    private String mPrice;
    private double mXCoordinate;
    private double mYCoordinate;
    private String mPostTypeName;
    private String mId;
    private String mJobMeterUnitName;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_employee_map_info);
        // initView must run first because initData draws markers on and moves mMapView.
        initView(savedInstanceState);
        initData();
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets the map store its own state in the same bundle that initView later passes to
        // mMapView.onCreate.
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
        mMapView.onDestroy();
    }

    private void initData() {
        Bundle extras = getIntent().getExtras();
        if (null != extras) {
            mId = extras.getString("id");
            // Missing coordinates fall back to 0.0.
            mYCoordinate = extras.getDouble("yCoordinate");
            mXCoordinate = extras.getDouble("xCoordinate");
            mPostTypeName = extras.getString("postTypeName");
            mPostName = extras.getString("postName");
            mPrice = extras.getString("price");
            mJobMeterUnitName = extras.getString("jobMeterUnitName");
        }
        // yCoordinate is used as latitude and xCoordinate as longitude, the order the LatLng
        // constructor expects.
        LatLng latLng = new LatLng(mYCoordinate, mXCoordinate);
        // Names longer than four characters are cut to their first two plus "..", so a
        // six-character name shows two characters and "..". Names of up to four characters stay
        // whole.
        if (mPostName.length() > 4) {
            mPostName = mPostName.substring(0, 2) + "..";
        }
        StringBuffer titleBuf = new StringBuffer(mPostName);
        // For the volunteer type the title stays as the name alone and the marker shows 0 per "单".
        if (!"志愿义工".equals(mPostTypeName)) {//非志愿义工
            // For example, post name "保洁", price "50" and unit "小时" give the title "保洁 50元/小时".
            titleBuf.append(" ").append(mPrice).append("元/").append(mJobMeterUnitName);
            mToolBarHelper.setToolbarTitle(titleBuf.toString());
            mMapView.addMarkerPrice(latLng, mPrice + "", mJobMeterUnitName);
        } else {//志愿义工
            mMapView.addMarkerPrice(latLng, 0 + "", "单");
        }

        //将地图中心移动到该工作地点
        mMapView.moveToLocation(latLng, 14);
        // Sets the title on both branches, so volunteer posts also get the name-only title.
        mToolBarHelper.setToolbarTitle(titleBuf.toString());
        mMapView.setTouchEvent(true);
        initFragment();
    }


    private void initFragment() {
        EmployeeMapInfoFragment mapInfoFragment = new EmployeeMapInfoFragment();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // The fragment receives the activity's extras unchanged; with no extras it gets no
            // arguments.
            mapInfoFragment.setArguments(extras);
        }
        addFragment(R.id.layout_info, mapInfoFragment, "mapInfoFragment");
    }

    private void initView(Bundle savedInstanceState) {
        mMapView = (DlgMapView) findViewById(R.id.map_view);
        // The map must get the saved state here so it can restore what onSaveInstanceState stored.
        mMapView.onCreate(savedInstanceState);
        mLayoutInfo = (FrameLayout) findViewById(R.id.layout_info);
    }


}
