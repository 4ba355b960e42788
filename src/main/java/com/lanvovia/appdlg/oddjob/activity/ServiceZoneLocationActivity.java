/*
 * Searches for places near a typed address inside a chosen city, with an optional place-type
 * filter, and hands the tapped result on. On start, when a cached app location exists, it seeds
 * the city and search text from it, or reverse-geocodes the cached coordinates behind a loading
 * dialog when its city or POI name is missing; both paths then run a search. Every text edit,
 * filter tap and city pick calls MapManager.searchServiceZoneNearPoi again, whose replies arrive
 * in nearPoi and refill the tipList shared with the adapter. A tapped item's name, address and
 * point either go back to the caller with RESULT_OK or on to ServiceZoneReleaseOrEditActivity,
 * depending on the isFromEdit extra.
 */
package com.lanvovia.appdlg.oddjob.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.help.Tip;
import com.common.map.MapManager;
import com.common.sys.ActivityNavigator;
import com.common.utils.DialogUtils;
import com.common.view.loadmore.BaseLoadMoreHeaderAdapter;
import com.lanvovia.appdlg.R;
import com.lanvovia.appdlg.app.MApp;
import com.lanvovia.appdlg.base.BaseActivity;
import com.lanvovia.appdlg.home.activity.SelectCityActivity;
import com.lanvovia.appdlg.oddjob.adapter.ServiceZoneNearHotPointAdapter;
import com.lanvovia.data.model.MyMapLocation;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务区域地点选择页面
 */
public class ServiceZoneLocationActivity extends BaseActivity implements View.OnClickListener, MapManager.NearPoiCallBack {

    private EditText searchText;
    private TextView tv_choose_city;
    private TextView cancel;
    private RecyclerView recycler;
    private LinearLayout layoutTitle;
    /**
     * The adapter was given this same list, so nearPoi edits it in place and then notifies the
     * adapter instead of replacing it.
     */
    private List<Tip> tipList = new ArrayList<>();
    private ServiceZoneNearHotPointAdapter pointAdapter;
    /**
     * City passed to every search; set from the cached location, the reverse geocode or the city
     * picker.
     */
    private String city;
    private String address;
    private RadioButton all_rbtn;
    private RadioButton office_building_rbtn;
    private RadioButton residence_building_rbtn;
    private RadioButton school_building_rbtn;
    private String[] zone_list = {"全部", "写字楼", "小区", "学校"};
    /**
     * Type filter sent with each search; the all button sets it to empty, each other filter button
     * to the code paired with it. The start-up searches pass null instead.
     */
    private String zone_code = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_service_zone_address);
        initView();
        initData();
    }

    private void initView() {
        searchText = (EditText) findViewById(R.id.search_text);
        tv_choose_city = (TextView) findViewById(R.id.tv_choose_city);
        cancel = (TextView) findViewById(R.id.cancel);
        all_rbtn = (RadioButton) findViewById(R.id.all_rbtn);
        office_building_rbtn = (RadioButton) findViewById(R.id.office_building_rbtn);
        residence_building_rbtn = (RadioButton) findViewById(R.id.residence_building_rbtn);
        school_building_rbtn = (RadioButton) findViewById(R.id.school_building_rbtn);
        recycler = (RecyclerView) findViewById(R.id.recycler);
        layoutTitle = (LinearLayout) findViewById(R.id.layout_title);
        // The layout has its own title bar with the search box, so the base toolbar is hidden.
        setToolBarGone(layoutTitle);
        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Fires on every edit, including the setText calls in initData and the geocode
            // callback, so those paths search once here with the current filter and once more by
            // their own explicit call.
            @Override
            public void afterTextChanged(Editable s) {
                MapManager.searchServiceZoneNearPoi(ServiceZoneLocationActivity.this, searchText.getText().toString().trim(), city, zone_code, ServiceZoneLocationActivity.this);
            }
        });
        all_rbtn.setOnClickListener(this);
        office_building_rbtn.setOnClickListener(this);
        residence_building_rbtn.setOnClickListener(this);
        school_building_rbtn.setOnClickListener(this);
        cancel.setOnClickListener(this);
        tv_choose_city.setOnClickListener(this);
    }

    private void initData() {
        recycler.setLayoutManager(new LinearLayoutManager(mContext));
        pointAdapter = new ServiceZoneNearHotPointAdapter(mContext, recycler, "", tipList, R.layout.item_service_zone_near_poi);
        // Read once and captured by the click listener below, so it decides the hand-off for every
        // item tap.
        final boolean isFromEdit = getIntent().getBooleanExtra("isFromEdit", false);
        pointAdapter.setOnItemClickListener(new BaseLoadMoreHeaderAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, final int position) {
                Intent intent = new Intent();
                intent.putExtra("name", tipList.get(position).getName());
                intent.putExtra("address", tipList.get(position).getAddress());
                intent.putExtra("point", tipList.get(position).getPoint());
                if (isFromEdit) {
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    intent.putExtra("id", getIntent().getStringExtra("id"));
                    intent.putExtra("tag", getIntent().getStringExtra("tag"));
                    ActivityNavigator.navigator().navigateTo(ServiceZoneReleaseOrEditActivity.class, intent, 1);
                    finish();
                }
            }
        });
        recycler.setAdapter(pointAdapter);
        MyMapLocation mapLocation = MApp.getInstance().getMapLocation();
        if (mapLocation != null) {
            // The cached values are used only when both city and POI name are present; otherwise
            // the coordinates are reverse-geocoded to get them.
            if (!TextUtils.isEmpty(mapLocation.getCity()) && !TextUtils.isEmpty(mapLocation.getPoiName())) {
                city = mapLocation.getCity();
                address = mapLocation.getPoiName();
                tv_choose_city.setText(city);
                searchText.setText(address);
                searchText.setSelection(searchText.getText().length());
                MapManager.searchServiceZoneNearPoi(this, searchText.getText().toString(), city, null, this);
            } else {
                // The dialog is closed in the geocode callback on any result code.
                dialog = DialogUtils.showLoadingDialog(this);
                LatLonPoint latLonPoint = new LatLonPoint(mapLocation.getLatitude(), mapLocation.getLongitude());
                regeocodeSearched(latLonPoint);
            }
        }
    }

    public void regeocodeSearched(LatLonPoint centerPoint) {
        GeocodeSearch geocoderSearch = new GeocodeSearch(this);
        //latLonPoint 坐标点  200f 范围  autonavi(高德坐标系类型)
        RegeocodeQuery query = new RegeocodeQuery(centerPoint, 200f, GeocodeSearch.AMAP);
        geocoderSearch.getFromLocationAsyn(query);
        geocoderSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
                // Dismissed before the result code is checked, so a failed lookup does not leave
                // the loading dialog up.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                if (rCode == 1000) {
                    if (result != null && result.getRegeocodeAddress() != null) {
                        RegeocodeAddress regeocodeAddress = result.getRegeocodeAddress();
                        List<PoiItem> pois = regeocodeAddress.getPois();
                        // With no POIs the search text keeps whatever it held, and the search
                        // below still runs in the geocoded city.
                        if (pois != null && pois.size() > 0) {
                            address = pois.get(0).getTitle();
                            searchText.setText(address);
                            searchText.setSelection(searchText.getText().length());
                        }
                        city = regeocodeAddress.getCity();
                        tv_choose_city.setText(city);
                        MapManager.searchServiceZoneNearPoi(ServiceZoneLocationActivity.this, searchText.getText().toString(), city, null, ServiceZoneLocationActivity.this);
                    }
                }
            }

            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

            }
        });
    }

    @Override
    public void nearPoi(List<Tip> tips) {
        // The list is rebuilt from scratch on each reply, so results never pile up across
        // searches.
        tipList.clear();
        if (tips != null && tips.size() > 0) {
            tipList.addAll(tips);
        }
        // An empty search box wins over any reply: clearing the text yields an empty list even if
        // a reply for the earlier text arrives afterwards.
        if (TextUtils.isEmpty(searchText.getText().toString())) {
            tipList.clear();
        }
        pointAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // Each filter button stores its type code, searches again with the untrimmed text, and
        // unchecks the other three by hand so only one stays checked. The city label opens
        // SelectCityActivity with "comefrom" set to "zoneLocation" and request code 0, which
        // onActivityResult checks.
        int id = v.getId();
        if (id == R.id.cancel) {
            finish();
        } else if (id == R.id.tv_choose_city) {
            Intent intent = new Intent();
            intent.putExtra("comefrom", "zoneLocation");
            ActivityNavigator.navigator().navigateTo(SelectCityActivity.class, intent, 0);
        } else if (id == R.id.all_rbtn) {
            zone_code = "";
            MapManager.searchServiceZoneNearPoi(this, searchText.getText().toString(), city, zone_code, ServiceZoneLocationActivity.this);
            office_building_rbtn.setChecked(false);
            residence_building_rbtn.setChecked(false);
            school_building_rbtn.setChecked(false);
        } else if (id == R.id.office_building_rbtn) {
            zone_code = "120201";
            MapManager.searchServiceZoneNearPoi(this, searchText.getText().toString(), city, zone_code, ServiceZoneLocationActivity.this);
            all_rbtn.setChecked(false);
            residence_building_rbtn.setChecked(false);
            school_building_rbtn.setChecked(false);
        } else if (id == R.id.residence_building_rbtn) {
            zone_code = "120302";
            MapManager.searchServiceZoneNearPoi(this, searchText.getText().toString(), city, zone_code, ServiceZoneLocationActivity.this);
            all_rbtn.setChecked(false);
            office_building_rbtn.setChecked(false);
            school_building_rbtn.setChecked(false);
        } else if (id == R.id.school_building_rbtn) {
            zone_code = "141200";
            MapManager.searchServiceZoneNearPoi(this, searchText.getText().toString(), city, zone_code, ServiceZoneLocationActivity.this);
            office_building_rbtn.setChecked(false);
            residence_building_rbtn.setChecked(false);
            all_rbtn.setChecked(false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 is the city picker. An empty selection falls back to "北京市", and the
        // search reruns with the current type code.
        if (requestCode == 0 && resultCode == RESULT_OK && data != null) {
            city = TextUtils.isEmpty(data.getStringExtra("selectcity")) ? "北京市" : data.getStringExtra("selectcity");
            tv_choose_city.setText(city);
            MapManager.searchServiceZoneNearPoi(this, searchText.getText().toString(), city, zone_code, this);
        }
    }
}
