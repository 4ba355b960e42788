/*
 * Builds a city picker from a bundled city JSON asset: the parsed names are wrapped as CityBean
 * rows, sorted by pinyin and shown below two header rows, one for the current location and one for
 * hot cities. initView must run before initData, because initDatas uses the adapters, IndexBar and
 * SuspensionDecoration that initView creates; initNet then asks HotAreaViewModel for hot areas,
 * which come back through getHotAreaList. mHeaderDatas is shared by the header adapter, the
 * location callback and the network callback, which change its lists and then notify
 * mHeaderAdapter. Picking a city either returns it at once as the "selectcity" extra, when
 * comefrom is "zoneLocation", or first geocodes and caches it.
 */
package com.lanvovia.appdlg.home.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.common.map.MapManager;
import com.common.recyclerViewUtils.CommonAdapter;
import com.common.recyclerViewUtils.HeaderRecyclerAndFooterWrapperAdapter;
import com.common.recyclerViewUtils.OnItemClickListener;
import com.common.recyclerViewUtils.RightLineItemDecoration;
import com.common.recyclerViewUtils.SimpleDividerDecoration;
import com.common.recyclerViewUtils.ViewHolder;
import com.common.string.LogUtils;
import com.common.utils.DimensUtils;
import com.lanvovia.appdlg.R;
import com.lanvovia.appdlg.app.MApp;
import com.lanvovia.appdlg.base.BaseActivity;
import com.lanvovia.appdlg.home.adapter.SelectCityAdapter;
import com.lanvovia.appdlg.view.IndexBar.bean.BaseIndexPinyinBean;
import com.lanvovia.appdlg.view.IndexBar.bean.CityBean;
import com.lanvovia.appdlg.view.IndexBar.bean.CityHeaderBean;
import com.lanvovia.appdlg.view.IndexBar.widget.IndexBar;
import com.lanvovia.appdlg.view.suspension.SuspensionDecoration;
import com.lanvovia.data.home.model.HotAreaBean;
import com.lanvovia.data.model.MyMapLocation;
import com.lanvovia.data.model.SelectCityMapLocation;
import com.lanvovia.viewmodel.home.HotAreaViewModel;
import com.lanvovia.viewmodel.home.presenter.HotAreaPresenter;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements HotAreaPresenter so that the HotAreaViewModel started in initNet can hand its result
 * back to getHotAreaList.
 */
public class SelectCityActivity extends BaseActivity implements HotAreaPresenter {
    private LinearLayout ll_back;
    private RecyclerView mRv;
    private SelectCityAdapter mAdapter;
    private LinearLayoutManager mManager;
    private SuspensionDecoration mDecoration;
    private IndexBar mIndexBar;
    private TextView mTvSideBarHint;
    private HeaderRecyclerAndFooterWrapperAdapter mHeaderAdapter;
    /**
     * Sorted body rows; item click positions are used as indexes into this list. It is created in
     * initDatas.
     */
    private List<CityBean> mBodyDatas;
    /**
     * Header beans followed by body beans, in the same order as the rows in mRv; both the IndexBar
     * and the SuspensionDecoration read titles and letters from this combined list.
     */
    private List<BaseIndexPinyinBean> mSourceDatas;
    /**
     * Index 0 is the location header and index 1 the hot-city header. The same objects are passed
     * to setHeaderView, so changing their lists and notifying mHeaderAdapter redraws the headers.
     */
    private List<CityHeaderBean> mHeaderDatas;
    /**
     * Holds the parsed asset only during initData, which sets it to null afterwards.
     */
    private JSONObject mJsonObj;
    /**
     * App-wide location read once in initView; initDatas uses it for the first fill of the
     * location header.
     */
    private MyMapLocation location;
    /**
     * Value of the "comefrom" extra; "zoneLocation" switches both click paths to return-only mode.
     */
    private String comeFrom;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_select_city);
        initView();
        initData();
        initNet();
    }

    /**
     * The asset is walked as root.districts[0] (the country), then that entry's districts
     * (provinces). A province whose citycode is a String is added under its own name; otherwise
     * the name of each entry in its own districts array is added. If a province has a citycode
     * array and three child districts, three names are added and the province name is not.
     */
    private void initData() {
        initJsonData();
        ArrayList<String> allCitys = new ArrayList<String>();
        try {
            JSONArray jsonCountryArray = mJsonObj.getJSONArray("districts"); //国家
            if (jsonCountryArray.length() > 0) {
                JSONArray jsonProvinceArray = jsonCountryArray.getJSONObject(0).getJSONArray("districts");  //所有省
                for (int i = 0; i < jsonProvinceArray.length(); i++) {
                    JSONObject jsonP = jsonProvinceArray.getJSONObject(i);  //省
                    String province = jsonP.getString("name");
                    // get throws JSONException when citycode is absent; the catch then ends the
                    // whole walk, and only the names collected before that point are kept.
                    Object citycode = jsonP.get("citycode");
                    if (citycode != null) {
                        if (citycode instanceof String) {
                            allCitys.add(province);
                        } else {
                            JSONArray jsonCityArray = jsonP.getJSONArray("districts");  //省内的所有市
                            for (int j = 0; j < jsonCityArray.length(); j++) {
                                String city = jsonCityArray.getJSONObject(j).getString("name");
                                allCitys.add(city);
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The parsed tree is no longer needed once the names are extracted.
        mJsonObj = null;
        // Runs even after a JSONException, so any partial list is still shown.
        initDatas(allCitys.toArray(new String[allCitys.size()]));
    }

    /**
     * Reads the whole asset into one buffer and decodes it as GB2312, so the file must be stored
     * in that encoding. Read and parse errors are only printed, which leaves mJsonObj unset.
     */
    private void initJsonData() {
        InputStream is;
        try {
            is = getResources().getAssets().open("city.json");
            byte[] buffer = new byte[is.available()];
            is.read(buffer);

            String result_encoding = "GB2312";
            String resultString = new String(buffer, result_encoding);

            mJsonObj = new JSONObject(resultString.toString());
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    private void initNet() {
        // 热门城市: 先显示initDatas里的固定城市, 服务器的热点地区到了再替换
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                new HotAreaViewModel(mContext, SelectCityActivity.this, SelectCityActivity.this).getHotAreaList();
            }
        }, 50);
    }

    private void initView() {
        // Must be read before any click can happen, because both click listeners branch on it.
        comeFrom = getIntent().getStringExtra("comefrom");
        getToolBarHelper().getToolbarTitle().setText("选择城市");
        getToolBarHelper().getToolbarBack().setImageResource(R.mipmap.close_activity);
        // Moves the close icon 8 dp in from the left edge by changing its existing RelativeLayout
        // params.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getToolBarHelper().getToolbarBack().getLayoutParams();
        layoutParams.setMargins(DimensUtils.dip2px(mContext, 8), 0, 0, 0);
        getToolBarHelper().getToolbarBack().setLayoutParams(layoutParams);
        location = MApp.getInstance().getMapLocation();
        mRv = (RecyclerView) findViewById(R.id.rv_city_list);
        // mManager is kept so that the IndexBar can scroll this list when a letter is pressed.
        mRv.setLayoutManager(mManager = new LinearLayoutManager(this));
        mSourceDatas = new ArrayList<>();
        mHeaderDatas = new ArrayList<>();
        // The location header starts with the placeholder text, which both click handlers ignore.
        // The hot header starts with an empty list until initDatas fills it.
        List<String> locationCity = new ArrayList<String>();
        locationCity.add("定位中");
        mHeaderDatas.add(new CityHeaderBean(locationCity, "当前定位", "定"));
        List<String> hotCitys = new ArrayList<String>();
        mHeaderDatas.add(new CityHeaderBean(hotCitys, "热门城市", "热"));

        // Headers go first so that indexes in mSourceDatas match adapter positions, where header
        // views come before body rows.
        mSourceDatas.addAll(mHeaderDatas);
        //初始化数据
        mAdapter = new SelectCityAdapter(this, R.layout.item_select_city, mBodyDatas);
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View view, Object o, int position) {

                // Return-only mode hands the name straight back. Otherwise regeocodeSearched
                // finishes the activity once the geocode callback arrives.
                if (!TextUtils.isEmpty(comeFrom) && "zoneLocation".equals(comeFrom)) {
                    Intent intent = new Intent();
                    intent.putExtra("selectcity", mBodyDatas.get(position).getCity());
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    regeocodeSearched(mBodyDatas.get(position).getCity());
                }

            }

            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, Object o, int position) {
                return false;
            }
        });
        mHeaderAdapter = new HeaderRecyclerAndFooterWrapperAdapter(mAdapter) {
            @Override
            protected void onBindHeaderHolder(com.common.recyclerViewUtils.ViewHolder holder, final int headerPos, final int layoutId, Object o) {
                if (layoutId == R.layout.item_select_city_header) {
                    CityHeaderBean meituanHeaderBean = (CityHeaderBean) o;
                    RecyclerView recyclerView = holder.getView(R.id.rvCity);
                    LinearLayout mLinearLayout = holder.getView(R.id.ll_city_refresh);
                    if (headerPos == 0) {
                        mLinearLayout.setVisibility(View.VISIBLE);
                        recyclerView.setLayoutManager(new LinearLayoutManager(SelectCityActivity.this.mContext));
                    } else {
                        mLinearLayout.setVisibility(View.GONE);
                        // The tag marks a RecyclerView that already has its divider. Without it,
                        // every rebind would stack one more RightLineItemDecoration on the same
                        // view.
                        if (recyclerView.getTag(R.id.rvCity) == null) {
                            recyclerView.addItemDecoration(new RightLineItemDecoration(SelectCityActivity.this.mContext, DimensUtils.dip2px(SelectCityActivity.this.mContext, 1f)));
                            recyclerView.setTag(R.id.rvCity, Boolean.TRUE);
                        }
                        recyclerView.setLayoutManager(new GridLayoutManager(SelectCityActivity.this.mContext, 5));
                    }
                    // Refreshing puts the placeholder back, redraws row 0 and starts initMap a
                    // second later. The listener is also set on row 1, but there the row is GONE.
                    mLinearLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CityHeaderBean header = mHeaderDatas.get(0);
                            header.getCityList().clear();
                            header.getCityList().add("定位中");
                            mHeaderAdapter.notifyItemRangeChanged(0, 1);
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    initMap();
                                }
                            }, 1000);

                        }
                    });
                    // A new CommonAdapter is made on every bind over the header's current list, so
                    // a list replaced through setCityList shows up after the row is notified.
                    recyclerView.setAdapter(new CommonAdapter<String>(SelectCityActivity.this.mContext, R.layout.item_select_header_item, meituanHeaderBean.getCityList()) {

                        @Override
                        public void convert(com.common.recyclerViewUtils.ViewHolder holder, final String cityName) {
                            TextView tv = holder.getView(R.id.tvName);
                            holder.setText(R.id.tvName, cityName);

                            // Location entries get a different text colour from hot-city entries.
                            if (headerPos == 0) {
                                tv.setTextColor(Color.parseColor("#f3b764"));
                            } else {
                                tv.setTextColor(Color.parseColor("#333333"));
                            }
                            holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    // The placeholder cannot be chosen; taps on it do nothing.
                                    if (!"定位中".equals(cityName)) {
                                        if (!TextUtils.isEmpty(comeFrom) && "zoneLocation".equals(comeFrom)) {
                                            Intent intent = new Intent();
                                            intent.putExtra("selectcity", cityName);
                                            setResult(RESULT_OK, intent);
                                            finish();
                                        } else {
                                            regeocodeSearched(cityName);
                                        }
                                    }

                                }
                            });
                        }
                    });
                }
            }
        };
        // Header slots 0 and 1 bind to the two beans in mHeaderDatas, matching the headerPos
        // checks in onBindHeaderHolder.
        mHeaderAdapter.setHeaderView(0, R.layout.item_select_city_header, mHeaderDatas.get(0));
        mHeaderAdapter.setHeaderView(1, R.layout.item_select_city_header, mHeaderDatas.get(1));
        mRv.setAdapter(mHeaderAdapter);
        /*热门城市 和 定位城市*/
        mRv.addItemDecoration(mDecoration = new SuspensionDecoration(this, mSourceDatas)
                .setmTitleHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 38, getResources().getDisplayMetrics()))
                .setColorTitleBg(0xffefefef)
                .setTitleFontSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()))
                .setColorTitleFont(mContext.getResources().getColor(R.color.gray_text))
                .setHeaderViewCount(mHeaderAdapter.getHeaderViewCount() - mHeaderDatas.size()));
        mRv.addItemDecoration(new SimpleDividerDecoration(mContext));
        //右侧字母
        mTvSideBarHint = (TextView) findViewById(R.id.tvSideBarHint);//HintTextView
        mIndexBar = (IndexBar) findViewById(R.id.indexBar);//IndexBar
        // The hint view shows the pressed letter. setHeaderViewCount uses the same 2 - 2 = 0
        // reasoning as the decoration.
        mIndexBar.setmPressedShowTextView(mTvSideBarHint)//设置HintTextView
                .setNeedRealIndex(true)//设置需要真实的索引
                .setmLayoutManager(mManager)//设置RecyclerView的LayoutManager
                .setHeaderViewCount(mHeaderAdapter.getHeaderViewCount() - mHeaderDatas.size());
    }

    /**
     * Asks for the location once; location is stopped inside the first callback. On a nonzero
     * error code, the location header falls back to the app's stored city if there is one,
     * otherwise the placeholder stays. On success, the new location is stored app-wide and under
     * "map_location_latlng". The "select_city_map_location" entry is then removed, so an earlier
     * manual choice no longer applies.
     */
    private void initMap() {

        MapManager.startLocation(mContext, new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                LogUtils.i("选择城市页定位onLocationChanged==" + aMapLocation.toString());
                MapManager.stopLocation();
                if (aMapLocation.getErrorCode() != 0) {
                    MyMapLocation myMapLocation = MApp.getInstance().getMapLocation();
                    if (myMapLocation != null) {
                        CityHeaderBean header = mHeaderDatas.get(0);
                        header.getCityList().clear();
                        header.getCityList().add(myMapLocation.getCity());
                        // Only row 0 is redrawn; the hot-city header is left alone.
                        mHeaderAdapter.notifyItemRangeChanged(0, 1);
                    }
                    return;
                }
                MyMapLocation mapLocation = new MyMapLocation();
                mapLocation.setAdCode(aMapLocation.getAdCode());
                mapLocation.setLatitude(aMapLocation.getLatitude());
                mapLocation.setLongitude(aMapLocation.getLongitude());
                mapLocation.setProvince(aMapLocation.getProvince());
                mapLocation.setCity(aMapLocation.getCity());
                mapLocation.setDistrict(aMapLocation.getDistrict());


                mapLocation.setCityCode(aMapLocation.getCityCode());
                mapLocation.setAdCode(aMapLocation.getAdCode());
                mapLocation.setAddress(aMapLocation.getAddress());
                mapLocation.setCountry(aMapLocation.getCountry());
                mapLocation.setRoad(aMapLocation.getRoad());
                mapLocation.setPoiName(aMapLocation.getPoiName());
                mapLocation.setStreet(aMapLocation.getStreet());
                //保存数据至本地
                MApp.getInstance().setMapLocation(mapLocation);
                mACache.put("map_location_latlng", mapLocation);

                // Dropping the manual selection means readers of that cache key no longer find the
                // earlier choice once a fresh fix exists.
                mACache.remove("select_city_map_location");
                CityHeaderBean header = mHeaderDatas.get(0);
                header.getCityList().clear();
                header.getCityList().add(aMapLocation.getCity());
                mHeaderAdapter.notifyItemRangeChanged(0, 1);
            }
        });

    }

    /**
     * Each name becomes a CityBean. The sort has to come before setDatas and before the rows are
     * appended to mSourceDatas, so click positions, index letters and section titles all follow
     * the same order.
     */
    private void initDatas(final String[] data) {
        mBodyDatas = new ArrayList<>();

        for (int i = 0; i < data.length; i++) {
            CityBean cityBean = new CityBean();
            cityBean.setCity(data[i]);//设置城市名称
            mBodyDatas.add(cityBean);
        }
        mIndexBar.getDataHelper().sortSourceDatas(mBodyDatas, mContext);//根据拼音排序
        mAdapter.setDatas(mBodyDatas);
        mHeaderAdapter.notifyDataSetChanged();
        // Appended after the two header beans already added in initView.
        mSourceDatas.addAll(mBodyDatas);
        mIndexBar.setmSourceDatas(mSourceDatas)//设置数据
                .invalidate();
        mDecoration.setmDatas(mSourceDatas);
        // Delayed so the header fill happens after the list is set up. The location row uses the
        // stored city when location is non-null and a fixed default otherwise; the hot row gets a
        // fixed set of eight cities.
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                //获取当前定位城市数据并更新列表
                CityHeaderBean header = mHeaderDatas.get(0);
                header.getCityList().clear();
                if (location != null) {
                    header.getCityList().add(location.getCity());
                } else {
                    header.getCityList().add("北京市");
                }

                //设置热门城市数据并更新列表
                CityHeaderBean headerHot = mHeaderDatas.get(1);
                List<String> hotCitys = new ArrayList<String>();
                hotCitys.add("深圳市");
                hotCitys.add("广州市");
                hotCitys.add("厦门市");
                hotCitys.add("杭州市");
                hotCitys.add("南京市");
                hotCitys.add("上海市");
                hotCitys.add("天津市");
                hotCitys.add("北京市");
                headerHot.setCityList(hotCitys);

                // Redraws header rows 0 and 1 together.
                mHeaderAdapter.notifyItemRangeChanged(0, 2);
            }
        }, 50);


    }

    /**
     * Null or empty results are ignored and keep the fixed list. Otherwise only entries with isHot
     * equal to 1 are kept, so a response with none flagged leaves the hot header empty. The new
     * list replaces the old one through setCityList, and the adapter is notified so the row binds
     * a new CommonAdapter.
     */
    @Override
    public void getHotAreaList(List<HotAreaBean> bean) {
        if (bean != null && bean.size() > 0) {
            List<String> hotCitys = new ArrayList<String>();
            CityHeaderBean headerHot = mHeaderDatas.get(1);
            for (HotAreaBean hotAreaBean : bean) {
                if (hotAreaBean.getIsHot() == 1) {
                    hotCitys.add(hotAreaBean.getAreaName());
                }
            }
            headerHot.setCityList(hotCitys);
            mHeaderAdapter.notifyItemRangeChanged(1, 2);
        }

    }


    /**
     * Runs a forward geocode with the name as both the address and the city filter. When rCode is
     * 1000 and at least one address comes back, the first address is cached under
     * "select_city_map_location". Whatever the outcome, the tapped name is returned and the
     * activity finishes, so a failed lookup still returns a city, just with no cache entry.
     */
    public void regeocodeSearched(final String city) {
        GeocodeSearch geocoderSearch = new GeocodeSearch(this);
        GeocodeQuery query = new GeocodeQuery(city, city);
        geocoderSearch.getFromLocationNameAsyn(query);
        geocoderSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {

            }

            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {
                //地理编码查询结果回调函数
                if (rCode == 1000) {
                    if (geocodeResult != null && geocodeResult.getGeocodeAddressList() != null
                            && geocodeResult.getGeocodeAddressList().size() > 0) {
                        GeocodeAddress geocodeAddress = geocodeResult.getGeocodeAddressList().get(0);
                        //保存查询数据至缓存
                        SelectCityMapLocation mapLocation = new SelectCityMapLocation();
                        mapLocation.setAdCode(geocodeAddress.getAdcode());
                        // An empty city in the result falls back to the tapped name. For a tapped
                        // name whose result city is empty, that name is stored.
                        mapLocation.setCity(TextUtils.isEmpty(geocodeAddress.getCity()) ? city : geocodeAddress.getCity());
                        mapLocation.setDistrict(geocodeAddress.getDistrict());
                        mapLocation.setLatitude(geocodeAddress.getLatLonPoint().getLatitude());
                        mapLocation.setLongitude(geocodeAddress.getLatLonPoint().getLongitude());
                        mapLocation.setProvince(geocodeAddress.getProvince());
                        mapLocation.setTownship(geocodeAddress.getTownship());

                        mACache.put("select_city_map_location", mapLocation);
                        MyMapLocation myMapLocation = MApp.getInstance().getMapLocation();

                        // Uses the same fallback. When the chosen city is the one already located,
                        // the entry just written is removed, so picking your own city does not
                        // leave a manual override behind.
                        if (myMapLocation != null && (TextUtils.isEmpty(geocodeAddress.getCity()) ? city : geocodeAddress.getCity()).equals(myMapLocation.getCity())) {
                            mACache.remove("select_city_map_location");
                        }


                    }
                }

                // Reached on every callback, including non-1000 codes and empty results.
                Intent intent = new Intent();
                intent.putExtra("selectcity", city);
                setResult(RESULT_OK, intent);
                finish();

            }
        });
    }


}
