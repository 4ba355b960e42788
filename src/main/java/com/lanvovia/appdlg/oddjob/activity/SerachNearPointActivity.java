/*
 * Lets the user pick a nearby point. The "location" and "city" extras seed a
 * MapManager.searchNearPoi query whose tips arrive through nearPoi and fill the list, and each
 * edit of the search box sends a new query. Tapping a tip returns its adcode, point and name as
 * the activity result. Unless "isNoSaveLoc" is set, regeocodeSearched first geocodes the tip and
 * caches the first matching address as a SelectCityMapLocation before sending the result.
 */
package com.lanvovia.appdlg.oddjob.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.help.Tip;
import com.common.map.MapManager;
import com.common.view.loadmore.BaseLoadMoreHeaderAdapter;
import com.lanvovia.appdlg.R;
import com.lanvovia.appdlg.base.BaseActivity;
import com.lanvovia.appdlg.oddjob.adapter.NearHotPointAdapter;
import com.lanvovia.data.model.SelectCityMapLocation;

import java.util.ArrayList;
import java.util.List;

public class SerachNearPointActivity extends BaseActivity implements View.OnClickListener, MapManager.NearPoiCallBack {
    private TextView cancel;
    private RecyclerView recycler;
    private EditText searchText;
    private LinearLayout layoutTitle;
    private String city;
    private String address;
    /**
     * Shared state: nearPoi replaces its contents, and the adapter and click handlers read it by
     * position.
     */
    private List<Tip> tipList = new ArrayList<>();
    NearHotPointAdapter pointAdapter;
    /**
     * True returns the tapped tip at once; false geocodes it first and caches the location.
     */
    private boolean isNoSaveLoc;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_search_address);
        initView();
        initData();

    }

    private void initData() {
        // Runs the first query with the values from initView, before any text edit.
        MapManager.searchNearPoi(this, address, city, this);
        recycler.setLayoutManager(new LinearLayoutManager(mContext));
        pointAdapter = new NearHotPointAdapter(mContext, recycler, tipList, R.layout.item_search_address);
        recycler.setAdapter(pointAdapter);
        pointAdapter.setOnItemClickListener(new BaseLoadMoreHeaderAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Any exception during the tap closes the screen; if it happens before setResult,
                // the caller gets the default RESULT_CANCELED.
                try {
                    if (isNoSaveLoc) {

                        Intent intent = new Intent();
                        intent.putExtra("areaId", tipList.get(position).getAdcode());
                        intent.putExtra("point", tipList.get(position).getPoint());
                        intent.putExtra("backAddress", tipList.get(position).getName());

                        setResult(RESULT_OK, intent);
                        SerachNearPointActivity.this.finish();
                    } else {
                        //记录当前位置信息
                        regeocodeSearched(tipList.get(position).getName(), position);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    SerachNearPointActivity.this.finish();
                }


            }
        });
    }

    /**
     * 地理编码查询
     */
    public void regeocodeSearched(String location, final int position) {
        GeocodeSearch geocoderSearch = new GeocodeSearch(this);
        // Held as final so the async listener returns this tip even if a later query replaces
        // tipList's contents before the result arrives.
        final Tip selected = tipList.get(position);

        // The point's name is passed as the address and the point's own area code as the city
        // argument. The listener is set after the async request starts, so it must be in place
        // before the result is delivered.
        GeocodeQuery query = new GeocodeQuery(location, selected.getAdcode());

        // 执行请求
        geocoderSearch.getFromLocationNameAsyn(query);

        /**
         * 地址转坐标
         */
        geocoderSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {

            @Override
            public void onRegeocodeSearched(RegeocodeResult res, int code) {
            }


            @Override
            public void onGeocodeSearched(GeocodeResult res, int code) {
                // Only code 1000 with at least one address writes to the cache, and only the first
                // address is used.
                if (code == 1000) {
                    if (res != null && res.getGeocodeAddressList() != null &&
                            res.getGeocodeAddressList().size() > 0) {
                        GeocodeAddress address = res.getGeocodeAddressList().get(0);
                        SelectCityMapLocation mapLocation = new SelectCityMapLocation();
                        mapLocation.setAdCode(address.getAdcode());
                        mapLocation.setCity(address.getCity());
                        mapLocation.setDistrict(address.getDistrict());
                        mapLocation.setLatitude(address.getLatLonPoint().getLatitude());
                        mapLocation.setLongitude(address.getLatLonPoint().getLongitude());
                        mapLocation.setProvince(address.getProvince());
                        mapLocation.setTownship(address.getTownship());

                        mACache.put("select_city_map_location", mapLocation);
                    }
                }
                // The result is sent and the screen closed whatever the geocode outcome, so a
                // failed lookup only skips caching.
                Intent intent = new Intent();
                intent.putExtra("areaId", selected.getAdcode());
                intent.putExtra("point", selected.getPoint());
                intent.putExtra("backAddress", selected.getName());
                setResult(RESULT_OK, intent);
                SerachNearPointActivity.this.finish();
            }
        });
    }

    private void initView() {
        // Missing extras become empty strings, so the first query never gets null.
        if (getIntent().getStringExtra("city") != null) {
            city = getIntent().getStringExtra("city");
        } else {
            city = "";
        }
        if (getIntent().getStringExtra("location") != null) {
            address = getIntent().getStringExtra("location");
        } else {
            address = "";
        }
        isNoSaveLoc = getIntent().getBooleanExtra("isNoSaveLoc", false);

        searchText = (EditText) findViewById(R.id.search_text);
        cancel = (TextView) findViewById(R.id.cancel);
        recycler = (RecyclerView) findViewById(R.id.recycler);
        layoutTitle = (LinearLayout) findViewById(R.id.layout_title);
        setToolBarGone(layoutTitle);
        // The text is set before the watcher is added, so it starts no second query; initData
        // sends the first one.
        searchText.setText(getIntent().getStringExtra("location"));
        searchText.setSelection(searchText.getText().length());
        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Queries the trimmed text on every keystroke, keeping the city from the intent.
                MapManager.searchNearPoi(SerachNearPointActivity.this, searchText.getText().toString().trim(), city, SerachNearPointActivity.this);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        cancel.setOnClickListener(this);
    }


    @Override
    public void nearPoi(List<Tip> tips) {
        // The list is replaced wholly, so tips from an earlier query never mix with new ones.
        tipList.clear();
        tipList.addAll(tips);
        pointAdapter.notifyDataSetChanged();
    }


    @Override
    public void onClick(View v) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
