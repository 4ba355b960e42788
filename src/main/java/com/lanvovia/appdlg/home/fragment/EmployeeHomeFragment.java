/*
 * Drives the worker-mode job map. onResume picks a centre: the chosen city first, then the device
 * location, then the current map centre. loadMapData fetches jobs near that centre, toMapList
 * turns them into markers, and a marker tap fetches that job's details into the card view. A
 * camera move reloads only when it travels farther than RELOAD_DISTANCE and no card is open. The
 * map view belongs to the host HomeActivity, so listeners set in initData are cleared in
 * onDestroyView, and both view models drop pending requests before each new one.
 */
package com.lanvovia.appdlg.home.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.common.sys.ActivityNavigator;
import com.lanvovia.appdlg.R;
import com.lanvovia.appdlg.app.MApp;
import com.lanvovia.appdlg.base.BaseFragment;
import com.lanvovia.appdlg.home.activity.HomeActivity;
import com.lanvovia.appdlg.home.activity.OddJobDetailActivity;
import com.lanvovia.appdlg.home.activity.SelectCityActivity;
import com.lanvovia.appdlg.home.view.HomeEmployeeCardView;
import com.lanvovia.appdlg.view.DlgMapView;
import com.lanvovia.data.home.model.HomeMapListBean;
import com.lanvovia.data.home.model.OddJobDetailBean;
import com.lanvovia.data.home.model.OddJobListBean;
import com.lanvovia.data.model.MyMapLocation;
import com.lanvovia.data.model.SelectCityMapLocation;
import com.lanvovia.viewmodel.home.OddJobDetailViewModel;
import com.lanvovia.viewmodel.home.OddMarketMapsViewModel;
import com.lanvovia.viewmodel.home.presenter.OddJobDetailPresenter;
import com.lanvovia.viewmodel.home.presenter.OddMarketMapPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：雇员模式地图(接单地图), 地图中心附近的零工以价格标记显示, 点标记显示零工卡片
 */
public class EmployeeHomeFragment extends BaseFragment implements View.OnClickListener, OddMarketMapPresenter,
        OddJobDetailPresenter, DlgMapView.OnCameraChangeFinish {

    private static final int TO_SELECT_CITY = 1;
    //地图移动超过这个距离(米)才重新加载
    private static final float RELOAD_DISTANCE = 3000;

    private TextView mTvChooseCity;
    private ImageView mIvList;
    private LinearLayout mLayoutTask;
    private ImageView mImageTask;
    private ImageView mIvMyLocation;
    private HomeEmployeeCardView mCardView;
    private DlgMapView mMapView;
    /**
     * Centre pin, added once (either immediately or by the delayed task in initData) and then
     * moved by loadMapData.
     */
    private Marker mPinMarker;
    //上次加载时的地图中心
    private LatLng lastLatLng;
    //是否从进行中的工作台回到地图
    private boolean isOnging;
    //零工卡片显示时地图移动不重新加载
    private boolean cardVisible;
    private OddMarketMapsViewModel mMapsViewModel;
    private OddJobDetailViewModel mDetailViewModel;
    private List<HomeMapListBean> mMapList = new ArrayList<>();
    private String mCardJobId;
    /**
     * Posts the delayed pin placement; its callbacks are removed in onDestroyView.
     */
    private Handler mHandler = new Handler();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_employee_home, null);
        initView(inflate);
        initData();
        return inflate;
    }

    /**
     * 在onCreateView之前调用
     */
    public void setIsOnging(boolean isOnging) {
        this.isOnging = isOnging;
    }

    private void initView(View inflate) {
        mTvChooseCity = (TextView) inflate.findViewById(R.id.tv_choose_city);
        mIvList = (ImageView) inflate.findViewById(R.id.iv_list);
        mLayoutTask = (LinearLayout) inflate.findViewById(R.id.layout_task);
        mImageTask = (ImageView) inflate.findViewById(R.id.image_task);
        mIvMyLocation = (ImageView) inflate.findViewById(R.id.iv_my_location);
        mCardView = (HomeEmployeeCardView) inflate.findViewById(R.id.card_view);
        mTvChooseCity.setOnClickListener(this);
        mIvList.setOnClickListener(this);
        mLayoutTask.setOnClickListener(this);
        mImageTask.setOnClickListener(this);
        mIvMyLocation.setOnClickListener(this);
        mCardView.setOnClickListener(this);
        mCardView.setVisibility(View.GONE);
        // mMapView is assigned only when the host is HomeActivity, yet initData uses it directly,
        // so this fragment requires that host.
        if (mActivity instanceof HomeActivity) {
            mMapView = ((HomeActivity) mActivity).getMapView();
        }
    }

    private void initData() {
        mMapsViewModel = new OddMarketMapsViewModel(mContext, this, this);
        mDetailViewModel = new OddJobDetailViewModel(mContext, this, this);
        mMapView.setOnCameraChangeFinish(this);
        mMapView.clearAllMarkers();
        // Marker taps report an index into mMapList, and showCard checks that index against the
        // list bounds.
        mMapView.setClickMarkerItem(0, true, new DlgMapView.ClickMarker() {
            @Override
            public void clickMa(int position) {
                showCard(position);
            }
        });
        mMapView.setMapClickListener(new AMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                goneCardView();
            }
        });
        // 从工作台回来时立即放上大头针和自己的位置, 否则等地图布局完成
        if (isOnging) {
            mPinMarker = mMapView.addPin();
            mMapView.addMyMarker(mMapView.getMyLng());
        }
        // After 500 ms, the pin and the own-location marker are placed unless the isOnging branch
        // already placed them, in which case mPinMarker is non-null.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mPinMarker == null) {
                    mPinMarker = mMapView.addPin();
                    mMapView.addMyMarker(mMapView.getMyLng());
                }
            }
        }, 500);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The task shortcut is shown only to logged-in users, and this is checked again on every
        // resume.
        mLayoutTask.setVisibility(isLogIn() ? View.VISIBLE : View.GONE);
        // 选过的城市优先, 其次是定位, 都没有时加载地图当前中心
        SelectCityMapLocation cityMapLocation = (SelectCityMapLocation) mACache.getAsObject("select_city_map_location");
        MyMapLocation mapLocation = MApp.getInstance().getMapLocation();
        LatLng target;
        if (cityMapLocation != null) {
            // An empty city name falls back to the default label, but the coordinates are still
            // used.
            mTvChooseCity.setText(TextUtils.isEmpty(cityMapLocation.getCity()) ? "北京市" : cityMapLocation.getCity());
            target = new LatLng(cityMapLocation.getLatitude(), cityMapLocation.getLongitude());
            mMapView.moveToLocation(target);
        } else if (mapLocation != null) {
            mTvChooseCity.setText(TextUtils.isEmpty(mapLocation.getCity()) ? "北京市" : mapLocation.getCity());
            target = new LatLng(mapLocation.getLatitude(), mapLocation.getLongitude());
            mMapView.moveToLocation(target);
        } else {
            target = mMapView.getCenterLatLng();
        }
        // This load sets lastLatLng to the target, so a camera-finish callback at the same spot
        // stays under RELOAD_DISTANCE and does not load again, unless isOnging is true.
        loadMapData(target);
    }

    /**
     * 加载target附近的零工, 之前未返回的请求作废
     */
    private void loadMapData(LatLng target) {
        goneCardView();
        mMapView.jumpPin(mPinMarker, target);
        // Calling onDestroy before each fetch is how the pending request gets discarded; the same
        // view model is then used for the new call.
        mMapsViewModel.onDestroy();
        mMapsViewModel.getMapDatas(String.valueOf(target.longitude), String.valueOf(target.latitude));
        // Recorded so that onMoveFinish measures later moves from this centre.
        lastLatLng = target;
    }

    @Override
    public void toMapList(List<HomeMapListBean> beanList) {
        // Responses that arrive after the fragment is detached are dropped.
        if (!isAdded()) {
            return;
        }
        // A null response is treated as an empty list, so showCard's bounds check still works.
        mMapList = beanList == null ? new ArrayList<HomeMapListBean>() : beanList;
        goneCardView();
        // 标记的zIndex即它在列表中的位置, 点击时据此取零工
        mMapView.addEmployeeMarkers(new ArrayList<OddJobListBean.ListBean>(mMapList));
    }

    /**
     * 显示被点击标记的零工卡片, 卡片内容取零工详情
     */
    private void showCard(int position) {
        // Rejects indices outside the current list, e.g. a tap on a marker built from an older
        // list with more entries.
        if (!isAdded() || position < 0 || position >= mMapList.size()) {
            return;
        }
        // The id is kept so getOddJobDetail can ignore details for a different job and the card
        // click knows which job to open.
        mCardJobId = mMapList.get(position).getId();
        mCardView.setVisibility(View.VISIBLE);
        cardVisible = true;
        // Drops a detail request for a previously tapped marker before asking for this one.
        mDetailViewModel.onDestroy();
        mDetailViewModel.getOddJobDetailDatas(mCardJobId);
    }

    /**
     * 隐藏卡片并把放大的标记还原
     */
    private void goneCardView() {
        // Markers are restored only when a card was open, so repeated hide calls from reloads and
        // map taps leave the markers alone.
        if (cardVisible) {
            mMapView.setSmallLastMarker(true);
            mMapView.setClickedPosition();
        }
        mCardView.setVisibility(View.GONE);
        cardVisible = false;
    }

    @Override
    public void getOddJobDetail(OddJobDetailBean oddJobDetailBean) {
        // Shows details only if the card is still open and still for the same job; e.g. tapping
        // job A and then job B quickly discards A's late response.
        if (cardVisible && oddJobDetailBean != null && TextUtils.equals(mCardJobId, oddJobDetailBean.getId())) {
            mCardView.setCardData(oddJobDetailBean);
        }
    }

    @Override
    public void onMoveFinish(CameraPosition cameraPosition) {
        // 换到其他页面后地图仍可能回调到这里
        if (!isAdded() || cardVisible) {
            return;
        }
        LatLng target = cameraPosition.target;
        float distance = 0;
        if (lastLatLng != null) {
            distance = AMapUtils.calculateLineDistance(lastLatLng, target);
        }
        // Example: with lastLatLng set, a 2 km pan keeps the current markers and a 3.5 km pan
        // reloads around the new centre. While isOnging is true, every finished move reloads.
        if (lastLatLng == null || distance > RELOAD_DISTANCE || isOnging) {
            loadMapData(target);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_choose_city:
                // Opens the city picker. When the picker returns, onResume reloads around the
                // cached chosen city if one is stored.
                ActivityNavigator.navigator().navigateTo(SelectCityActivity.class, TO_SELECT_CITY);
                break;
            case R.id.iv_list:
                // The list and desk shortcuts work only when this fragment sits inside
                // OrderFragment.
                if (getParentFragment() instanceof OrderFragment) {
                    ((OrderFragment) getParentFragment()).toOrderList();
                }
                break;
            case R.id.layout_task:
            case R.id.image_task:
                if (getParentFragment() instanceof OrderFragment) {
                    ((OrderFragment) getParentFragment()).checkEmploueeDesk(true);
                }
                break;
            case R.id.iv_my_location:
                mMapView.toMyLocation();
                break;
            case R.id.card_view:
                // Opening details needs a tapped job id, so before any tap a click on the card
                // does nothing.
                if (!TextUtils.isEmpty(mCardJobId)) {
                    Intent intent = new Intent();
                    intent.putExtra("id", mCardJobId);
                    ActivityNavigator.navigator().navigateTo(OddJobDetailActivity.class, intent);
                }
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the pending pin task so it cannot touch the map after this view is gone.
        mHandler.removeCallbacksAndMessages(null);
        if (mMapView != null) {
            // The map view belongs to the host activity, so its callbacks are unhooked to keep
            // them from reaching this fragment after its view is destroyed.
            mMapView.setOnCameraChangeFinish(null);
            mMapView.setClickMarkerItem(0, true, null);
            mMapView.setMapClickListener(null);
        }
        mMapsViewModel.onDestroyView();
        mDetailViewModel.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null checks cover a fragment destroyed before onCreateView created the view models.
        if (mMapsViewModel != null) {
            mMapsViewModel.onDestroy();
        }
        if (mDetailViewModel != null) {
            mDetailViewModel.onDestroy();
        }
    }
}
