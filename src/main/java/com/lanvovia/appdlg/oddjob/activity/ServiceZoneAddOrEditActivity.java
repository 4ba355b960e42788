/*
 * Lets the user pick a work location on a map plus a service radius, shown as a circle centred on
 * the map, and an optional place tag. Each call to initMap recentres the map and redraws the
 * circle. Half a second later it adds the pin and own-position marker, reverse-geocodes the map
 * centre into the address fields, and re-registers this activity as the camera listener. A
 * finished map move reaches onMoveFinish, which reruns initMap at the new centre. The location row
 * opens ServiceZoneLocationActivity with request code 0, and onActivityResult recentres on the
 * returned point while keeping its name.
 */
package com.lanvovia.appdlg.oddjob.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.common.sys.ActivityNavigator;
import com.lanvovia.appdlg.R;
import com.lanvovia.appdlg.app.MApp;
import com.lanvovia.appdlg.base.BaseActivity;
import com.lanvovia.appdlg.view.DlgMapView;
import com.lanvovia.data.model.MyMapLocation;
import com.lanvovia.data.oddjob.model.ZoneListDataBean;

import java.util.List;

/**
 * 编辑工作地址
 */
public class ServiceZoneAddOrEditActivity extends BaseActivity implements View.OnClickListener, DlgMapView.OnCameraChangeFinish {

    private LinearLayout ll_location;
    private TextView tv_location;
    private RadioButton three_rbtn;
    private RadioButton five_rbtn;
    private RadioButton ten_rbtn;
    private RadioButton nothing_rbtn;
    private RadioButton home_rbtn;
    private RadioButton company_rbtn;
    private TextView tv_ok;
    private DlgMapView mMapView;
    /**
     * Runs the delayed marker and geocode step in initMap; onDestroy drops anything still pending.
     */
    private Handler mHandler = new Handler();
    /**
     * Default zoom and radius match the three_rbtn choice (13f with 3000), and onClick changes
     * them together.
     */
    private float zoom = 13f;
    private int distance = 3000;
    private ZoneListDataBean bean;
    /**
     * Non-empty only after a place was picked in the location list; while set, reverse geocoding
     * leaves tv_location alone.
     */
    private String location_name;//工作地点名称
    private String workAddress;
    private double xCoordinate;//经度
    private double yCoordinate;//纬度
    private String provinceId;//省/直辖市省编号
    private String cityId;//城市编号
    private String areaId;//区/县编号
    private String villageId;//村
    private String provinceName;//省/直辖市省名称
    private String cityName;//城市名称
    private String areaName;//区/县名称
    private String villageName;//村
    private String tag = "0";//0—代表未选择，1—表示代表公司，2—表示住宅
    /**
     * Centre last used by initMap; the coordinate fields below it are copied from it.
     */
    private LatLng latLng;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_service_zone_add_edit);
        initView(savedInstanceState);
    }

    /**
     * Reads the optional "zone" extra, styles the toolbar and binds click listeners. The saved
     * state goes to the map view's own onCreate before the listener is attached, so a finished
     * camera move reaches onMoveFinish.
     */
    private void initView(Bundle savedInstanceState) {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            bean = (ZoneListDataBean) bundle.getSerializable("zone");
        }
        setSwipeBackEnable(false);
        getToolBarHelper().getToolbarTitle().setText("工作地址");
        getToolBarHelper().getToolBar().setBackgroundColor(getResources().getColor(R.color.app_main_color));
        getToolBarHelper().getToolbarBack().setImageResource(R.mipmap.ic_black_white);
        getToolBarHelper().getToolbarTitle().setTextColor(getResources().getColor(android.R.color.white));
        getToolBarHelper().getToolbarTextRight().setTextColor(getResources().getColor(android.R.color.white));
        ll_location = (LinearLayout) findViewById(R.id.ll_location);
        tv_location = (TextView) findViewById(R.id.tv_location);
        three_rbtn = (RadioButton) findViewById(R.id.three_rbtn);
        five_rbtn = (RadioButton) findViewById(R.id.five_rbtn);
        ten_rbtn = (RadioButton) findViewById(R.id.ten_rbtn);
        nothing_rbtn = (RadioButton) findViewById(R.id.nothing_rbtn);
        home_rbtn = (RadioButton) findViewById(R.id.home_rbtn);
        company_rbtn = (RadioButton) findViewById(R.id.company_rbtn);
        tv_ok = (TextView) findViewById(R.id.tv_ok);
        ll_location.setOnClickListener(this);
        three_rbtn.setOnClickListener(this);
        five_rbtn.setOnClickListener(this);
        ten_rbtn.setOnClickListener(this);
        nothing_rbtn.setOnClickListener(this);
        home_rbtn.setOnClickListener(this);
        company_rbtn.setOnClickListener(this);
        tv_ok.setOnClickListener(this);
        mMapView = (DlgMapView) findViewById(R.id.map_view);
        mMapView.onCreate(savedInstanceState);
        mMapView.setOnCameraChangeFinish(this);
    }

    @Override
    protected int setStatusBarColor() {
        return R.color.app_main_color;
    }

    /**
     * 地图展示
     *
     * @param location 定位成功后的位置
     */
    public void initMap(LatLng location, float zoom, int distance) {
        // An explicit location wins; with null it falls back to the cached app location from MApp.
        // For example, tapping five_rbtn calls initMap(currentCentre, 12.5f, 5000), which moves
        // there at zoom 12.5 and draws a 5000 circle.
        mMapView.clearAllMarkers();
        MyMapLocation mapLocation = MApp.getInstance().getMapLocation();
        if (location == null) {
            if (mapLocation != null) {
                latLng = new LatLng(mapLocation.getLatitude(), mapLocation.getLongitude());
            }
        } else {
            latLng = location;
        }
        yCoordinate = latLng.latitude;
        xCoordinate = latLng.longitude;
        mMapView.moveToLocation(latLng, zoom);
        mMapView.addServiceZoneCircleMarker(latLng, distance);
        // The 500 ms delay comes after moveToLocation was issued, so the centre read below is
        // taken once the map has had time to move.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mMapView.addServiceZonePin();
                if (mapLocation != null) {
                    mMapView.addMyMarker(new LatLng(mapLocation.getLatitude(), mapLocation.getLongitude()));
                }
                LatLonPoint lp = new LatLonPoint(mMapView.getCenterLatLng().latitude, mMapView.getCenterLatLng().longitude);
                regeocodeSearched(lp);
                // Restores the listener that onActivityResult detaches before recentring; when it
                // was not detached this just sets the same listener again.
                mMapView.setOnCameraChangeFinish(ServiceZoneAddOrEditActivity.this);
            }
        }, 500);
    }

    /**
     * Builds a new GeocodeSearch per call and asks asynchronously for the address within 200 of
     * the point in the map's coordinate system. The callback fills the name and code fields that
     * onClick later reads for the city extra.
     */
    public void regeocodeSearched(LatLonPoint centerPoint) {
        GeocodeSearch geocoderSearch = new GeocodeSearch(this);
        //latLonPoint 坐标点  200f 范围  autonavi(高德坐标系类型)
        RegeocodeQuery query = new RegeocodeQuery(centerPoint, 200f, GeocodeSearch.AMAP);
        geocoderSearch.getFromLocationAsyn(query);
        geocoderSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
                // Fields are filled only when rCode is 1000 and an address came back; otherwise
                // the previous values stay.
                if (rCode == 1000) {
                    if (result != null && result.getRegeocodeAddress() != null) {
                        RegeocodeAddress regeocodeAddress = result.getRegeocodeAddress();
                        List<PoiItem> pois = regeocodeAddress.getPois();
                        if (pois != null && pois.size() > 0) {
                            // A picked place keeps its name, but the province, city and district
                            // fields below are still refreshed from the new centre.
                            if (TextUtils.isEmpty(location_name)) {
                                workAddress = pois.get(0).getTitle();//工作地址
                                tv_location.setText(workAddress);
                            }
                        }
                        provinceName = regeocodeAddress.getProvince();//获取省/直辖市名
                        cityName = regeocodeAddress.getCity();//城市
                        areaName = regeocodeAddress.getDistrict();//区县
                        // With roads the village name is township + first road name + street
                        // number (township T, road R, number N gives "TRN"); without roads the
                        // road part is left out.
                        if (regeocodeAddress.getRoads() != null && regeocodeAddress.getRoads().size() > 0) {
                            villageName = regeocodeAddress.getTownship() + regeocodeAddress.getRoads().get(0).getName() + regeocodeAddress.getStreetNumber().getNumber();//村
                        } else {
                            villageName = regeocodeAddress.getTownship() + regeocodeAddress.getStreetNumber().getNumber();
                        }
                        // Ids come from the geocoder's city code, ad code and town code
                        // respectively.
                        cityId = regeocodeAddress.getCityCode();
                        areaId = regeocodeAddress.getAdCode();
                        villageId = regeocodeAddress.getTowncode();
                    }
                }
            }

            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        // The location row sends the displayed address and the city name, falling back to the
        // district name when the city is empty, using request code 0, which onActivityResult
        // checks. Radius buttons pair a larger radius with a lower zoom so the circle stays in
        // view: 3000 with 13, 5000 with 12.5, 10000 with 11.5. Tag buttons change only tag.
        int id = view.getId();
        if (id == R.id.ll_location) {
            String address = tv_location.getText().toString();
            ActivityNavigator.navigator()
                    .navigateTo(ServiceZoneLocationActivity.class,
                            new Intent().putExtra("location", address).putExtra("city", TextUtils.isEmpty(cityName) ? areaName : cityName),
                            0);
        } else if (id == R.id.three_rbtn) {
            zoom = 13f;
            distance = 3000;
            initMap(mMapView.getCenterLatLng(), zoom, distance);
        } else if (id == R.id.five_rbtn) {
            zoom = 12.5f;
            distance = 5000;
            initMap(mMapView.getCenterLatLng(), zoom, distance);
        } else if (id == R.id.ten_rbtn) {
            zoom = 11.5f;
            distance = 10000;
            initMap(mMapView.getCenterLatLng(), zoom, distance);
        } else if (id == R.id.nothing_rbtn) {
            tag = "0";
        } else if (id == R.id.home_rbtn) {
            tag = "2";
        } else if (id == R.id.company_rbtn) {
            tag = "1";
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The map view keeps its own state and needs this forwarded, like the resume, pause and
        // destroy calls below.
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mMapView != null) {
            mMapView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mMapView != null) {
            mMapView.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a pending delayed step so it cannot touch the map view after it is destroyed.
        mHandler.removeCallbacksAndMessages(null);
        if (mMapView != null) {
            mMapView.onDestroy();
        }
    }

    @Override
    public void onMoveFinish(CameraPosition cameraPosition) {
        // Clearing the picked name lets the next reverse geocode fill tv_location with the nearest
        // POI title again. The map's current zoom is passed so the user's own zoom is kept, and
        // the radius stays the same.
        location_name = null;
        initMap(mMapView.getCenterLatLng(), mMapView.getZoom(), distance);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Needs a non-empty name and a point; otherwise nothing changes on screen, though
        // workAddress still takes the returned address.
        if (resultCode == RESULT_OK && requestCode == 0 && data != null && data.getExtras() != null) {
            Bundle bundle = data.getExtras();
            location_name = bundle.getString("name");
            workAddress = bundle.getString("address");
            LatLonPoint point = (LatLonPoint) bundle.get("point");
            if (!TextUtils.isEmpty(location_name) && point != null) {
                tv_location.setText(location_name);
                // Detached so the camera move to the picked point does not call onMoveFinish,
                // which would clear location_name and let geocoding overwrite the chosen name; the
                // delayed step in initMap reattaches it.
                mMapView.setOnCameraChangeFinish(null);
                initMap(new LatLng(point.getLatitude(), point.getLongitude()), mMapView.getZoom(), distance);
            }
        }
    }
}
