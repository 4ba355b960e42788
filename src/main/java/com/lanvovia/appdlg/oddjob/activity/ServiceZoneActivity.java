/*
 * Shows the user's saved work addresses in a swipe-to-delete list with pull-to-refresh, and lets
 * the user edit, delete or pick one. onCreate builds the views and the ZoneViewModel, then starts
 * a reverse geocode of the app's current map location that fills cityName and addressText. Each
 * onResume asks the view model for the list. Results come back through the ZonePresenter callbacks
 * getZoneList and deleteZoneSuccess, which refill the shared beanList and redraw the adapter.
 * Leaving by back returns the coordinates of the last deleted address, while tapping an item when
 * not opened from the "mine" page returns that address to the caller.
 */
package com.lanvovia.appdlg.oddjob.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.common.sys.ActivityNavigator;
import com.common.utils.DialogUtils;
import com.common.view.swipemenulistview.SwipeMenu;
import com.common.view.swipemenulistview.SwipeMenuCreator;
import com.common.view.swipemenulistview.SwipeMenuItem;
import com.common.view.swipemenulistview.SwipeMenuListView;
import com.lanvovia.appdlg.R;
import com.lanvovia.appdlg.app.MApp;
import com.lanvovia.appdlg.base.BaseActivity;
import com.lanvovia.appdlg.oddjob.adapter.ZoneListAdapter;
import com.lanvovia.appdlg.utils.ToastUtils;
import com.lanvovia.data.model.MyMapLocation;
import com.lanvovia.data.oddjob.model.AddrlistBean;
import com.lanvovia.data.oddjob.model.ZoneListDataBean;
import com.lanvovia.viewmodel.oddjob.ZoneViewModel;
import com.lanvovia.viewmodel.oddjob.presenter.ZonePresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务地址
 */
public class ServiceZoneActivity extends BaseActivity implements View.OnClickListener, ZonePresenter, SwipeRefreshLayout.OnRefreshListener, SwipeMenuListView.OnLoadMoreListener {
    private TextView tv_ok;
    private LinearLayout ll_list_empty;
    /**
     * Filled in place by getZoneList, then read by position in the swipe-menu handler, so
     * positions match the rows shown.
     */
    private List<AddrlistBean> beanList = new ArrayList<>();
    private ZoneViewModel zoneViewModel;
    /**
     * Chooses what tapping an item does: open the editor when true, return the address to the
     * caller when false.
     */
    private boolean isFromMine;//是否从我的页面进入

    private SwipeMenuListView mMenuListview;
    private SwipeRefreshLayout mSwipeRefresh;
    private ZoneListAdapter zoneListAdapter;
    /**
     * Taken from the launching intent and left at 0 when absent; the first list entry matching
     * both values is shown as checked.
     */
    private double xCoordinate;//经度值
    private double yCoordinate;//纬度值
    private String cityName;//城市名称
    private String addressText;//小区名称
    /**
     * Holds the coordinates of the last address a delete was requested for, or 0 if none, and is
     * returned on both back paths.
     */
    private double delXCoordinate;//已删工作地址经度值
    private double delYCoordinate;//已删工作地址纬度值

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_service_zone);
        initView();
        // A view model is created only once per instance; refresh and delete keep reusing it.
        if (zoneViewModel == null) {
            zoneViewModel = new ZoneViewModel(this, this, this);
        }
        //获取当前地图页定位位置点地址
        MyMapLocation mapLocation = MApp.getInstance().getMapLocation();
        // Without a known map location no geocode runs, and cityName and addressText stay null.
        if (mapLocation != null) {
            // LatLonPoint takes latitude first, then longitude.
            LatLonPoint latLonPoint = new LatLonPoint(mapLocation.getLatitude(), mapLocation.getLongitude());
            regeocodeSearched(latLonPoint);
        }
    }

    private void initView() {
        // With no extras, isFromMine stays false and both coordinates stay 0, so no item is
        // pre-checked.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            isFromMine = bundle.getBoolean("isFromMine");
            xCoordinate = bundle.getDouble("xCoordinate");
            yCoordinate = bundle.getDouble("yCoordinate");
        }
        getToolBarHelper().getToolbarTitle().setText("工作地址");
        getToolBarHelper().getToolBar().setBackgroundColor(getResources().getColor(R.color.app_main_color));
        getToolBarHelper().getToolbarBack().setImageResource(R.mipmap.ic_black_white);
        // Same result as onBackPressed, so the caller gets the deleted coordinates whichever back
        // control is used.
        getToolBarHelper().getToolbarBack().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                //工作地址被删时，将其经纬度传回前一页
                bundle.putDouble("delXCoordinate", delXCoordinate);
                bundle.putDouble("delYCoordinate", delYCoordinate);
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        getToolBarHelper().getToolbarTitle().setTextColor(getResources().getColor(android.R.color.white));
        getToolBarHelper().getToolbarTextRight().setTextColor(getResources().getColor(android.R.color.white));
        ll_list_empty = (LinearLayout) findViewById(R.id.ll_list_empty);

        mMenuListview = (SwipeMenuListView) findViewById(R.id.menu_listview);
        mSwipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);
        mMenuListview.setParentRefreshlayout(mSwipeRefresh);

        mSwipeRefresh.setColorSchemeColors(getResources().getColor(R.color.orange_yellow));
        mSwipeRefresh.setOnRefreshListener(this);

        tv_ok = (TextView) findViewById(R.id.tv_ok);
        tv_ok.setOnClickListener(this);
        zoneListAdapter = new ZoneListAdapter(ServiceZoneActivity.this, beanList);
        zoneListAdapter.setOnDelListener(new ZoneListAdapter.onSwipeListener() {
            @Override
            public void onDel(AddrlistBean bean) {
                // An empty coordinate string becomes 0; any other text goes through
                // Double.parseDouble, which throws on non-numeric text. The value is recorded when
                // the delete is requested, before the server confirms it.
                delXCoordinate = TextUtils.isEmpty(bean.getX_coordinate()) ? 0d : Double.parseDouble(bean.getX_coordinate());
                delYCoordinate = TextUtils.isEmpty(bean.getY_coordinate()) ? 0d : Double.parseDouble(bean.getY_coordinate());
                // The dialog field is the one deleteZoneSuccess dismisses once the delete returns.
                dialog = DialogUtils.showLoadingDialog(ServiceZoneActivity.this);
                zoneViewModel.delZone(bean.getId());
            }

            @Override
            public void onSave(AddrlistBean bean) {
                Intent intent = new Intent();
                intent.putExtra("id", bean.getId());
                intent.putExtra("tag", bean.getTag());
                intent.putExtra("name", bean.getWork_address());
                // The parts are joined with no separators, for example province, city, district
                // and village run into one string.
                intent.putExtra("address", bean.getProvince_name() + bean.getCity_name() + bean.getArea_name() + bean.getVillage_name());
                intent.putExtra("detail_address", bean.getDetail_address());
                // Latitude comes from the Y string and longitude from the X string.
                intent.putExtra("point", new LatLonPoint(getY(bean), getX(bean)));
                ActivityNavigator.navigator().navigateTo(ServiceZoneReleaseOrEditActivity.class, intent);
            }

            @Override
            public void onItem(AddrlistBean bean) {
                if (isFromMine) {
                    Intent intent = new Intent();
                    intent.putExtra("id", bean.getId());
                    intent.putExtra("tag", bean.getTag());
                    intent.putExtra("name", bean.getWork_address());
                    intent.putExtra("address", bean.getProvince_name() + bean.getCity_name() + bean.getArea_name() + bean.getVillage_name());
                    intent.putExtra("detail_address", bean.getDetail_address());
                    intent.putExtra("point", new LatLonPoint(getY(bean), getX(bean)));
                    ActivityNavigator.navigator().navigateTo(ServiceZoneReleaseOrEditActivity.class, intent);
                } else {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    //交换经纬度值后传回上一页
                    String longitude = bean.getX_coordinate();
                    String latitude = bean.getY_coordinate();
                    bean.setX_coordinate(latitude);
                    bean.setY_coordinate(longitude);
                    bundle.putSerializable("zone", bean);
                    intent.putExtras(bundle);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
        mMenuListview.setAdapter(zoneListAdapter);
        mMenuListview.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // Guards the index lookup; position is the row whose swipe menu was tapped.
                if (beanList != null && beanList.size() > 0) {
                    AddrlistBean listDataBean = beanList.get(position);
                    delXCoordinate = TextUtils.isEmpty(listDataBean.getX_coordinate()) ? 0d : Double.parseDouble(listDataBean.getX_coordinate());
                    delYCoordinate = TextUtils.isEmpty(listDataBean.getY_coordinate()) ? 0d : Double.parseDouble(listDataBean.getY_coordinate());
                    dialog = DialogUtils.showLoadingDialog(ServiceZoneActivity.this);
                    zoneViewModel.delZone(listDataBean.getId());
                }
                return false;
            }
        });
        mMenuListview.setMenuCreator(new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                // Each row gets a single red delete item, so the index passed to onMenuItemClick
                // is always that item.
                SwipeMenuItem deleteItem = new SwipeMenuItem(mContext);
                deleteItem.setBackground(new ColorDrawable(Color.rgb(246, 63, 37)));
                deleteItem.setTitle("删除");
                deleteItem.setWidth(getResources().getDimensionPixelSize(R.dimen.delete_width));
                deleteItem.setTitleColor(Color.WHITE);
                deleteItem.setTitleSize(16);
                menu.addMenuItem(deleteItem);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The result is always RESULT_OK, with 0 and 0 when nothing was deleted.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        //工作地址被删时，将其经纬度传回前一页
        bundle.putDouble("delXCoordinate", delXCoordinate);
        bundle.putDouble("delYCoordinate", delYCoordinate);
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected int setStatusBarColor() {
        return R.color.app_main_color;
    }

    private void initZoneList() {
        // Turning on the spinner is posted to the main looper rather than set directly; the same
        // list request follows right away.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefresh.setRefreshing(true);
            }
        });
        zoneViewModel.httpZoneList(0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_ok:
                //跳转至地址选点页
                ActivityNavigator.navigator().navigateTo(ServiceZoneLocationActivity.class, 0);
                break;
        }
    }

    /**
     * 逆地理编码，获取小区名称
     *
     * @param latLonPoint 位置点
     */
    public void regeocodeSearched(LatLonPoint latLonPoint) {
        GeocodeSearch geocoderSearch = new GeocodeSearch(this);
        // The query searches within 200 metres of the point in AMap coordinates. The listener is
        // attached after the async call starts and only stores values; it does not refresh the
        // list.
        RegeocodeQuery regeocodeQuery = new RegeocodeQuery(latLonPoint, 200f, GeocodeSearch.AMAP);
        geocoderSearch.getFromLocationAsyn(regeocodeQuery);
        geocoderSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
                // 1000 is the AMap success code; any other code leaves cityName and addressText
                // unchanged.
                if (rCode == 1000) {
                    if (regeocodeResult != null && regeocodeResult.getRegeocodeAddress() != null) {
                        RegeocodeAddress address = regeocodeResult.getRegeocodeAddress();
                        List<PoiItem> poiItems = address.getPois();
                        if (poiItems != null && poiItems.size() > 0) {
                            // Only the first POI's title is kept, and an empty POI list leaves the
                            // earlier value in place.
                            addressText = poiItems.get(0).getTitle();//只取列表中第一个小区名称赋值
                        }
                        cityName = address.getCity();
                    }
                }
            }

            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs every time the page becomes visible, so the list shows edits made on the editor or
        // location pages after returning.
        initZoneList();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (zoneViewModel != null) {
            zoneViewModel.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onRefresh() {
        // The same view model keeps being used after its onDestroy call here, so the list request
        // can be issued again at once.
        zoneViewModel.onDestroy();//取消重复请求
        zoneViewModel.httpZoneList(0);
    }

    @Override
    public void loadMore() {

    }

    @Override
    public void getZoneList(ZoneListDataBean dataBean) {
        // A null response yields an empty list, which hides nothing and shows the empty-state
        // view.
        List<AddrlistBean> zoneBeans = new ArrayList<>();
        if (dataBean != null) {
            zoneBeans.addAll(dataBean.getAddrlist());
        }
        mSwipeRefresh.setRefreshing(false);
        beanList.clear();
        beanList.addAll(zoneBeans);
        // If either incoming coordinate is 0, nothing is checked. Matching uses exact double
        // equality on the parsed strings.
        if (xCoordinate != 0 && yCoordinate != 0) {
            //选中与传入经纬度相同的第一个地址
            for (AddrlistBean bean : beanList) {
                // For example, incoming 116.4 and 39.9 check the first bean whose strings parse to
                // exactly those values, and later matches stay unchecked.
                if (xCoordinate == getX(bean) && yCoordinate == getY(bean)) {
                    bean.setChecked(true);
                    break;
                }
            }
        }
        zoneListAdapter.notifyDataSetChanged();
        // The empty-state view is the reverse of the list: shown only when no addresses came back.
        if (beanList.size() > 0) {
            ll_list_empty.setVisibility(View.GONE);
        } else {
            ll_list_empty.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void deleteZoneSuccess(String deleteStr) {
        ToastUtils.showLong(ServiceZoneActivity.this, "删除成功");
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        zoneViewModel.httpZoneList(0);
    }

    @Override
    public void addOrSaveZoneSuccess(String addOrSaveStr) {

    }

    /**
     * 如果服务器返回的经纬度为""，转换时存为0
     */
    private double getX(AddrlistBean addr) {
        return TextUtils.isEmpty(addr.getX_coordinate()) ? 0d : Double.parseDouble(addr.getX_coordinate());
    }

    /**
     * Same rule as getX: an empty Y string becomes 0, and anything else goes through
     * Double.parseDouble.
     */
    private double getY(AddrlistBean addr) {
        return TextUtils.isEmpty(addr.getY_coordinate()) ? 0d : Double.parseDouble(addr.getY_coordinate());
    }
}
