/*
 * Runs the hirer-mode map screen on a map view borrowed from the hosting HomeActivity. A centre
 * pin marks the search point, and camera stops, tab changes, type picks and resumes all go through
 * loadMapData: it moves the pin and, after a short delay, asks NearEmployeeViewModel for nearby
 * employees. Results arrive in getNearEmployeeList, which puts markers on the map and one card
 * fragment per employee into a ViewPager, and marker taps and page swipes keep the two in step.
 * Every camera stop reverse-geocodes the centre into the cached "select_city_map_location", which
 * onResume reads to decide where to move the map.
 */
package com.lanvovia.appdlg.home.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.common.map.MapManager;
import com.common.overlay.AMapUtil;
import com.common.string.LogUtils;
import com.common.sys.ActivityNavigator;
import com.lanvovia.appdlg.R;
import com.lanvovia.appdlg.app.MApp;
import com.lanvovia.appdlg.base.BaseFragment;
import com.lanvovia.appdlg.base.LogInRepository;
import com.lanvovia.appdlg.home.activity.HomeActivity;
import com.lanvovia.appdlg.home.activity.SelectCityActivity;
import com.lanvovia.appdlg.home.adapter.EmployeeCardAdapter;
import com.lanvovia.appdlg.home.view.HomePromptCardView;
import com.lanvovia.appdlg.home.view.HomeTypeView;
import com.lanvovia.appdlg.oddjob.activity.ReleaseOrEditActivity;
import com.lanvovia.appdlg.oddjob.activity.SerachNearPointActivity;
import com.lanvovia.appdlg.user.activity.LicenseActivity;
import com.lanvovia.appdlg.user.activity.VerifyNameTypeActivity;
import com.lanvovia.appdlg.utils.ToastUtils;
import com.lanvovia.appdlg.view.DlgMapView;
import com.lanvovia.data.home.model.DictionaryBean;
import com.lanvovia.data.home.model.NearEmployeeBean;
import com.lanvovia.data.model.MyMapLocation;
import com.lanvovia.data.model.OddJobListParamsBean;
import com.lanvovia.data.model.SelectCityMapLocation;
import com.lanvovia.viewmodel.home.NearEmployeeViewModel;
import com.lanvovia.viewmodel.home.presenter.DictionaryPresenter;
import com.lanvovia.viewmodel.home.presenter.HirerDoingPresenter;
import com.lanvovia.viewmodel.home.presenter.NearEmployeePresenter;
import com.lanvovia.viewmodel.key.UserRole;
import com.lanvovia.viewmodel.user.UpdateUserLocationPyViewModel;
import com.lanvovia.viewmodel.user.presenter.AddUserLoginPresenter;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/**
 * 描述：雇主模式地图
 */

public class HirerMapFragment extends BaseFragment implements View.OnClickListener
        , TabLayout.OnTabSelectedListener, DictionaryPresenter, NearEmployeePresenter,
        DlgMapView.OnCameraChangeFinish, ViewPager.OnPageChangeListener, HirerDoingPresenter, AddUserLoginPresenter
{
    /**
     * Set only when the host activity is a HomeActivity; it is also the source of mMapView.
     */
    private HomeActivity mHomeActivity;
    private TextView mTvChooseCity;
    private LinearLayout mLlSearch;
    private ImageView mIvList;
    /**
     * Not created here: initView takes it from HomeActivity.getMapView(), so it is shared with the
     * activity and other screens.
     */
    private DlgMapView mMapView;
    private LinearLayout mLinearLayoutTask;
    private ImageView mImageViewTask;
    private ImageView ivKeFu;
    private ImageView ivMyLocation;
    private TextView mTvSearch;
    /**
     * Request code passed when opening SelectCityActivity.
     */
    private static final int TO_SELECT_CITY = 1;
    /**
     * Reloaded from the cache on every onResume; regeocodeSearched writes the same cache key
     * through its own local variable.
     */
    private SelectCityMapLocation cityMapLocation;
    /**
     * Centre pin; once non-null it stops the delayed runnable in initData from adding a second
     * pin, and onTabSelected reloads only when it exists.
     */
    private Marker mPinMarker;
    /**
     * Tab entries from getDictionary; onTabSelected indexes it by tab position, so it must match
     * the tabs in order.
     */
    private List<DictionaryBean> mDictionaryBean;
    private NearEmployeeViewModel mNearEmployeeViewModel;
    /**
     * Shared with mCardAdapter; getNearEmployeeList clears and refills it in the same order as the
     * map markers.
     */
    private List<Fragment> mCardFragments = new ArrayList<>();
    private ImageView mButtonList;
    /**
     * True while the list fragment is shown; onTabSelected then forwards tab changes to the list
     * instead of reloading the map.
     */
    private boolean isEnterList;
    private HirerListFragment mHirerListFragment;
    private FragmentManager mManager;
    /**
     * Data code of the selected tab, passed to the list fragment when it is first created.
     */
    private String mDataCode;
    private ViewPager mHomeHirerPager;
    /**
     * Set while a marker tap switches the page so that this page change does not enlarge a marker again.
     */
    private boolean isClick;
    private EmployeeCardAdapter mCardAdapter;
    private UpdateUserLocationPyViewModel mUpdateUserLocationViewModel;
    private int TAG_ADDRESS = 2;
    /**
     * Address returned with a chosen search point; the next camera stop shows it once instead of
     * reverse-geocoding, then clears it.
     */
    private String backAddress;
    /**
     * Set by setFromDesk: it makes initData add the pin at once, forces a reload on every camera
     * stop and makes doingOrder keep the map.
     */
    private boolean isFromDesk;
    /**
     * True while the employee cards are shown; camera stops then neither update the address nor
     * reload.
     */
    private boolean cardVisible;
    private LinearLayout llBtn;
    /**
     * Point of the last load triggered by a camera stop, used for the 3000 m reload threshold in
     * onMoveFinish.
     */
    private LatLng lastLatLng;
    private HomePromptCardView mPromptCardView;
    /**
     * Tab code last chosen while the list was open; removeListFragment compares it with
     * mDemandType.
     */
    private String mDataListCode;
    private TabLayout mTabLayout;
    private LinearLayout ll_title;
    private HomeTypeView mHomeType;
    /**
     * Cost-accounting type picked in HomeTypeView; empty or null means no filter, otherwise
     * loadMapData parses it as an integer.
     */
    private String mDemandType;
    /**
     * Posts the delayed pin and load runnables; onDestroyView and onDestroy remove every pending
     * one.
     */
    private Handler mHandler = new Handler();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_hirerhome, null);
        // initView must come first: initData uses mMapView, the pager and the prompt card that it
        // looks up.
        initView(inflate);
        initData();
        return inflate;
    }

    private void initData()
    {
        // The fragment passes itself for both callback parameters of the view model.
        mNearEmployeeViewModel = new NearEmployeeViewModel(mContext, this, this);
        mMapView.setOnCameraChangeFinish(this);
        // The map view is shared, so markers left by earlier screens are removed before this
        // screen adds its own.
        mMapView.clearAllMarkers();
        // From the desk the pin is added at once, so the delayed runnable sees a non-null pin and
        // skips its own setup.
        if (isFromDesk)
        {
            mPinMarker = mMapView.addPin();
            mMapView.addMyMarker(mMapView.getMyLng());
        }
        // Runs once, 500 ms later: it adds the pin if none exists yet, seeds lastLatLng with the
        // user's point so the first camera stop is measured from there, and fills the address
        // text.
        mHandler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                if (mPinMarker == null)
                {
                    mPinMarker = mMapView.addPin();
                    lastLatLng = mMapView.getMyLng();
                    mMapView.addMyMarker(mMapView.getMyLng());
                }
                // Reverse-geocodes the current map centre directly into the prompt card's address
                // view.
                mMapView.regeocodeSearched(AMapUtil.convertToLatLonPoint(mMapView.getCenterLatLng()), mPromptCardView.getTvAddress());
            }
        }, 500);
        mHomeHirerPager.addOnPageChangeListener(this);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // The task bar is hidden again on every resume.
        mLinearLayoutTask.setVisibility(View.GONE);
        cityMapLocation = (SelectCityMapLocation) mACache.getAsObject("select_city_map_location");
        if (cityMapLocation != null)
        {
            // An empty city name falls back to a fixed default city label.
            mTvChooseCity.setText(TextUtils.isEmpty(cityMapLocation.getCity()) ? "北京市" : cityMapLocation.getCity());
            LatLng latLng = mMapView.getCenterLatLng();
            // Compares exact doubles; the cached point is written from the camera target itself,
            // so it matches while the camera has not moved since, and then no reload happens. A
            // point cached from elsewhere differs, and the map moves there and reloads.
            boolean sameLocation = latLng.longitude == cityMapLocation.getLongitude() && latLng.latitude == cityMapLocation.getLatitude();
            if (!sameLocation)
            {
                LatLng latLng1 = new LatLng(cityMapLocation.getLatitude(), cityMapLocation.getLongitude());
                mMapView.moveToLocation(latLng1);
                loadMapData(latLng1, mDemandType);
            }
        } else
        {
            // Without a cached point the app's last location fix is used; if that is also null,
            // nothing moves or loads.
            MyMapLocation mapLocation = MApp.getInstance().getMapLocation();
            if (mapLocation != null)
            {
                mTvChooseCity.setText(TextUtils.isEmpty(mapLocation.getCity()) ? "北京市" : mapLocation.getCity());
                mMapView.moveToLocation(new LatLng(mapLocation.getLatitude(), mapLocation.getLongitude()));
                loadMapData(mMapView.getCenterLatLng(), mDemandType);
            }
        }
    }

    /**
     * Returns to map mode and clears cardVisible, so camera stops update the address and may
     * reload again.
     */
    private void goneCardView()
    {
        mHomeHirerPager.setVisibility(View.GONE);
        llBtn.setVisibility(View.VISIBLE);
        mPromptCardView.setVisibility(View.VISIBLE);
        cardVisible = false;
    }

    /**
     * Card mode: shows the pager and hides the buttons, prompt card and type picker; onMoveFinish
     * skips its work while cardVisible is true.
     */
    private void visibilityCardView()
    {
        mHomeHirerPager.setVisibility(View.VISIBLE);
        llBtn.setVisibility(View.GONE);
        mPromptCardView.setVisibility(View.GONE);
        mHomeType.setVisibility(View.GONE);
        cardVisible = true;
    }

    /**
     * The pin animates to latLng at once, while the request is posted 10 ms later on mHandler, so
     * onDestroyView can still cancel it.
     */
    private void loadMapData(final LatLng latLng, final String type)
    {
        mMapView.jumpPin(mPinMarker, latLng);
        mHandler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                if (mNearEmployeeViewModel != null)
                {
                    // onDestroy is called on the same view model before each new request, and the
                    // object is then reused rather than replaced.
                    mNearEmployeeViewModel.onDestroy();
                    OddJobListParamsBean oddJobListParamsBean = new OddJobListParamsBean();
                    // x carries the longitude and y the latitude.
                    oddJobListParamsBean.setX_coordinate(latLng.longitude);
                    oddJobListParamsBean.setY_coordinate(latLng.latitude);
                    // An empty type sends null, so no type filter is set; a non-numeric type would
                    // make Integer.valueOf throw NumberFormatException.
                    oddJobListParamsBean.setCost_accounting_type(TextUtils.isEmpty(type) ? null : Integer.valueOf(type));
                    mNearEmployeeViewModel.getNearEmployeeList(0, 100, oddJobListParamsBean);
                }
            }
        }, 10);
    }

    public void initView(View inflate)
    {
        // The city, list and search views are looked up inside the title bar rather than the whole
        // layout.
        ll_title = (LinearLayout) inflate.findViewById(R.id.ll_title);
        mTvChooseCity = (TextView) ll_title.findViewById(R.id.tv_choose_city);
        mIvList = (ImageView) ll_title.findViewById(R.id.iv_list);
        mLlSearch = (LinearLayout) ll_title.findViewById(R.id.ll_search);

        mLlSearch.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        mTvSearch = (TextView) inflate.findViewById(R.id.tv_search);
        mTvSearch.setText("附近雇员");
        mTvSearch.setTextSize((float) 15.0);
        mTvSearch.setTextColor(getResources().getColor(android.R.color.black));
        // A colour drawable has no intrinsic size, so its minimum width and height are 0; the
        // bounds are then 0 by 0, and the left compound slot takes no space.
        Drawable drawable = getResources().getDrawable(android.R.color.transparent);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        mTvSearch.setCompoundDrawables(drawable, null, null, null);
        mTabLayout = (TabLayout) inflate.findViewById(R.id.tablayout_hirerhome);

        mButtonList = (ImageView) inflate.findViewById(R.id.btn_list);
        //接单的template和图标
        mLinearLayoutTask = (LinearLayout) inflate.findViewById(R.id.layout_task);
        mImageViewTask = (ImageView) inflate.findViewById(R.id.image_task);

        ivKeFu = (ImageView) inflate.findViewById(R.id.iv_kefu);
        ivMyLocation = (ImageView) inflate.findViewById(R.id.iv_my_location);
        mHomeType = (HomeTypeView) inflate.findViewById(R.id.home_type);
        mPromptCardView = (HomePromptCardView) inflate.findViewById(R.id.home_tv_card);
        mHomeHirerPager = (ViewPager) inflate.findViewById(R.id.home_hirer_pager);
        llBtn = (LinearLayout) inflate.findViewById(R.id.layout_btn);
        // initListener below registers on mMapView, so the host is expected to be a HomeActivity
        // that supplies one.
        if (mActivity instanceof HomeActivity)
        {
            mHomeActivity = (HomeActivity) mActivity;
            mMapView = mHomeActivity.getMapView();
        }
        // The same child fragment manager hosts the list fragment and the employee card pages.
        mManager = getChildFragmentManager();
        mCardAdapter = new EmployeeCardAdapter(getChildFragmentManager(), mCardFragments);
        mHomeHirerPager.setAdapter(mCardAdapter);
        initListener();
        String userRoleText = mACache.getAsString("user_role");
        // A missing role counts as 0; a non-numeric cached value would make parseInt throw.
        int role = TextUtils.isEmpty(userRoleText) ? 0 : Integer.parseInt(userRoleText);
        // Only the employee role gets the first prompt text; every other role value gets the
        // second.
        if (role == UserRole.employee.getRole())
        {
            mPromptCardView.getBtnReleaseJobs().setText("你想找什么样的零工");
        } else
        {
            mPromptCardView.getBtnReleaseJobs().setText("你想找什么样的雇员");
        }
    }

    private void initListener()
    {
        mTvChooseCity.setOnClickListener(this);
        mLlSearch.setOnClickListener(this);
        mIvList.setOnClickListener(this);
        mButtonList.setOnClickListener(this);
        ivKeFu.setOnClickListener(this);
        ivMyLocation.setOnClickListener(this);
        mLinearLayoutTask.setOnClickListener(this);
        mImageViewTask.setOnClickListener(this);
        // The prompt card's address and release buttons route into onClick, where they are told
        // apart by view id.
        mPromptCardView.setTvAddressClick(this);
        mPromptCardView.setBtnReleaseJobsClick(this);
        mTabLayout.setOnTabSelectedListener(this);
        // The picked type is stored so that later reloads from tabs, camera stops and resumes keep
        // using it.
        mHomeType.setHomeTypeClick(new HomeTypeView.onHomeTypeClick()
        {
            @Override
            public void onClick(String demandType)
            {
                mDemandType = demandType;
                if (mMapView != null)
                {
                    loadMapData(mMapView.getCenterLatLng(), demandType);
                }
            }
        });
        // A marker tap selects the card at the same position without animation and switches to
        // card mode; this relies on the pages and markers sharing one order.
        mMapView.setClickMarkerItem(0, false, new DlgMapView.ClickMarker()
        {
            @Override
            public void clickMa(int position)
            {
                // isClick is set while the page is switched without animation, so that the
                // resulting onPageSelected does not enlarge a marker again.
                isClick = true;
                mHomeHirerPager.setCurrentItem(position, false);
                isClick = false;
                visibilityCardView();
            }
        });
        // A tap on empty map leaves card mode and shrinks the enlarged marker.
        mMapView.setMapClickListener(new AMap.OnMapClickListener()
        {
            @Override
            public void onMapClick(LatLng latLng)
            {
                goneCardView();
                mMapView.setSmallLastMarker(false);
            }
        });
    }

    private void callPhone(final String phone)
    {
        // CALL_PHONE is requested at runtime; when granted the intent dials directly with
        // ACTION_CALL, otherwise a toast asks for the permission.
        RxPermissions rxPermissions = new RxPermissions(mActivity);
        rxPermissions.request("android.permission.CALL_PHONE").subscribe(new Action1<Boolean>()
                                                                        {
                                                                            @Override
                                                                            public void call(Boolean aBoolean)
                                                                            {
                                                                                if (aBoolean)
                                                                                {
                                                                                    Intent intent = new Intent(Intent.ACTION_CALL);
                                                                                    Uri u = Uri.parse("tel:" + phone);
                                                                                    intent.setData(u);
                                                                                    startActivity(intent);
                                                                                } else
                                                                                {
                                                                                    Toast.makeText(mContext, "请开启打电话权限", Toast.LENGTH_SHORT).show();
                                                                                }
                                                                            }
                                                                        }
        );
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.tv_choose_city:
                // City selection is started with TO_SELECT_CITY as its request code.
                ActivityNavigator.navigator().navigateTo(SelectCityActivity.class, TO_SELECT_CITY);
                break;
            case R.id.iv_list:
                // Switching to the list is delegated to whichever of the two parent fragment types
                // hosts this one; any other parent ignores the tap.
                if (getParentFragment() instanceof  HireFragment){
                    HireFragment hireFragment = (HireFragment) getParentFragment();
                    hireFragment.toHireList();
                }else if (getParentFragment() instanceof OddMarketHireFragment){
                    OddMarketHireFragment oddMarketHireFragment = (OddMarketHireFragment)getParentFragment();
                    oddMarketHireFragment.toHireList();
                }
                break;
            case R.id.btn_list:
                // The list fragment is built once and reused until removeListFragment nulls it;
                // changeTab runs only at creation, and later tab changes reach it through
                // onTabSelected.
                if (mHirerListFragment == null)
                {
                    mHirerListFragment = new HirerListFragment();
                    mHirerListFragment.changeTab(mDataCode);
                }
                isEnterList = true;
                mManager.beginTransaction().replace(R.id.layout_fragment, mHirerListFragment).commit();
                break;
            case R.id.iv_kefu:
                // Fixed service number dialled by the help button.
                String phone = "4000000000";
                callPhone(phone);
                break;
            case R.id.iv_my_location:
                // Starts a fresh one-shot location fix and recentres on it.
                initMap();
                break;
            case R.id.ll_search:
                // The search area has no action here.
                break;
            case R.id.layout_task:
            case R.id.image_task:
                // Only a HireFragment parent is asked to switch to the order desk.
                if(getParentFragment() instanceof HireFragment){
                    ((HireFragment)getParentFragment()).checkHireDesk(true);
                }
                break;
            case R.id.tv_address:
                // The current address text and app city go to the nearby-point search;
                // onActivityResult expects "point" and "backAddress" extras back.
                String address = mPromptCardView.getTvAddress().getText().toString();
                String city = MApp.getInstance().getCity();
                ActivityNavigator.navigator().navigateTo(SerachNearPointActivity.class,
                        new Intent().putExtra("location", address).putExtra("city", city), 0);
                break;
            case R.id.btn_release_jobs:

                // Login is required first; the cached verification state is checked only after
                // logInSuccess.
                startLogInForResult(new LogInRepository()
                {
                    @Override
                    public void logInSuccess()
                    {

                        //只有身份验证成功的，才能去选择类型
                        if ("2".equals(mACache.getAsString("verify_state")))
                        {
                            //去发布工单
                            ActivityNavigator.navigator().navigateTo(ReleaseOrEditActivity.class);
                        }
                        // Each state is tested with its own string comparison, so a missing or
                        // unknown value matches none and the tap does nothing; "0" shows a confirm
                        // dialog that leads to verification.
                        if ("0".equals(mACache.getAsString("verify_state")))
                        {
                            SweetAlertDialog verifyDialog = new SweetAlertDialog(mContext, SweetAlertDialog.NORMAL_TYPE).setContentText("请先认证")
                                    .setConfirmText("确定")
                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener()
                                    {
                                        @Override
                                        public void onClick(SweetAlertDialog sweetAlertDialog)
                                        {
                                            String asString = mACache.getAsString("user_role");
                                            int role = TextUtils.isEmpty(asString) ? 0 : Integer.parseInt(asString);
                                            // Agent and enterprise roles go to LicenseActivity;
                                            // every other role goes to VerifyNameTypeActivity.
                                            if (role == UserRole.agent.getRole() || role == UserRole.enterprise.getRole())
                                            {
                                                //团体认证
                                                Intent intent = new Intent(mContext, LicenseActivity.class);
                                                ActivityNavigator.navigator().navigateTo(LicenseActivity.class, intent);
                                            } else
                                            {
                                                ActivityNavigator.navigator().navigateTo(VerifyNameTypeActivity.class);
                                            }
                                            sweetAlertDialog.dismiss();
                                        }
                                    }).setTitleText("提示:");

                            verifyDialog.show();
                        }
                        // State "1" only shows a waiting toast.
                        if ("1".equals(mACache.getAsString("verify_state")))
                        {
                            ToastUtils.showShort(mContext, "身份认证中,请稍候");
                        }
                        // State "3" goes straight to the same role-based verification screens,
                        // without a dialog.
                        if ("3".equals(mACache.getAsString("verify_state")))
                        {
                            String asString = mACache.getAsString("user_role");
                            int role = TextUtils.isEmpty(asString) ? 0 : Integer.parseInt(asString);
                            if (role == UserRole.agent.getRole() || role == UserRole.enterprise.getRole())
                            {
                                //团体认证
                                Intent intent = new Intent(mContext, LicenseActivity.class);
                                ActivityNavigator.navigator().navigateTo(LicenseActivity.class, intent);
                            } else
                            {
                                ActivityNavigator.navigator().navigateTo(VerifyNameTypeActivity.class);
                            }
                        }
                    }
                });
                break;
        }
    }

    private void initMap()
    {
        // Stops locating after the first callback, so each tap yields a single fix.
        MapManager.startLocation(mActivity, new AMapLocationListener()
        {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation)
            {
                LogUtils.i("雇主页定位onLocationChanged==" + aMapLocation.toString());
                // 如果只是需要定位一次，这里stopLocation即可，不用销毁
                MapManager.stopLocation();
                // A fix with a non-zero error code is dropped before any state changes.
                if (aMapLocation.getErrorCode() != 0)
                {
                    return;
                }
                // Copies the fix into the app-wide MyMapLocation that onResume falls back to.
                MyMapLocation location = new MyMapLocation();
                location.setAdCode(aMapLocation.getAdCode());
                location.setLatitude(aMapLocation.getLatitude());
                location.setLongitude(aMapLocation.getLongitude());
                location.setProvince(aMapLocation.getProvince());
                location.setCity(aMapLocation.getCity());
                location.setDistrict(aMapLocation.getDistrict());
                location.setCityCode(aMapLocation.getCityCode());
                location.setAdCode(aMapLocation.getAdCode());
                location.setAddress(aMapLocation.getAddress());
                location.setCountry(aMapLocation.getCountry());
                location.setRoad(aMapLocation.getRoad());
                location.setPoiName(aMapLocation.getPoiName());
                location.setStreet(aMapLocation.getStreet());
                MApp.getInstance().setMapLocation(location);
                // Removing the cached selection makes the next onResume use this fresh fix instead
                // of an older chosen point.
                mACache.remove("select_city_map_location");
                mACache.put("map_location_latlng", location);
                //移动过后更新定位
                mMapView.setMyLng(MApp.getInstance().getMyLatLng());
                mMapView.toMyLocation();
                mTvChooseCity.setText(TextUtils.isEmpty(location.getCity()) ? "北京市" : location.getCity());
                // Only logged-in users report their position to the server.
                if (isLogIn())
                {
                    addUserLogin();
                }
                // Loads employees at once rather than waiting for the camera-stop threshold.
                loadMapData(mMapView.getCenterLatLng(), mDemandType);
            }
        });
    }

    private void addUserLogin()
    {
        // Skips the report when the app has no position yet.
        if (MApp.getInstance().getMyLatLng() == null)
        {
            return;
        }
        // The view model is created lazily on the first report and reused after that.
        if (mUpdateUserLocationViewModel == null)
        {
            mUpdateUserLocationViewModel = new UpdateUserLocationPyViewModel(mActivity, this, this);
        }
        String asString = mACache.getAsString("user_role");
        int role = TextUtils.isEmpty(asString) ? 0 : Integer.parseInt(asString);
        String clienttype = "0";
        // clienttype is "0" for employee and hirer roles and "1" for any other role value.
        if (role == UserRole.employee.getRole() || role == UserRole.hirer.getRole())
        {
            clienttype = "0";
        } else
        {
            clienttype = "1";
        }
        mUpdateUserLocationViewModel.updateUserLocation(MApp.getInstance().getMyLatLng().latitude,
                MApp.getInstance().getMyLatLng().longitude,
                mACache.getAsString("my_user_id"),
                clienttype);
    }

    /**
     * Does nothing when no list is open; otherwise it removes the list and returns to map mode.
     */
    public void removeListFragment()
    {
        if (mHirerListFragment != null)
        {
            mManager.beginTransaction().remove(mHirerListFragment).commit();
            mHirerListFragment = null;
            isEnterList = false;
            // Reloads only when a tab was chosen in the list and its code differs from
            // mDemandType. For example, a list code "3" with no type picked reloads, while the
            // reload itself still uses mDemandType.
            if (!TextUtils.isEmpty(mDataListCode) && !TextUtils.equals(mDataListCode, mDemandType))
            {
                loadMapData(mMapView.getCenterLatLng(), mDemandType);
            }
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab)
    {
        // Requires mDictionaryBean to be set and aligned with the tabs; getDictionary stores it
        // before adding tabs for this reason.
        mDataCode = mDictionaryBean.get(tab.getPosition()).getDataCode();
        if (isEnterList)
        {
            mDataListCode = mDataCode;
            mHirerListFragment.changeTab(mDataCode);
        } else if (mPinMarker != null)
        {
            if (cardVisible)
            {
                goneCardView();
            }
            loadMapData(mMapView.getCenterLatLng(), mDemandType);
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab)
    {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab)
    {

    }

    @Override
    public void onMoveFinish(CameraPosition cameraPosition)
    {
        LatLng target = cameraPosition.target;
        // Caches the reverse-geocoded centre on every stop, even while cards are shown.
        regeocodeSearched(new LatLonPoint(target.latitude, target.longitude));
        if (!cardVisible)
        {
            if (!TextUtils.isEmpty(backAddress))
            {
                mPromptCardView.getTvAddress().setText(backAddress);
                backAddress = null;
            } else
            {
                mMapView.regeocodeSearched(AMapUtil.convertToLatLonPoint(target), mPromptCardView.getTvAddress());
            }
            float distance = 0;
            if (lastLatLng != null)
            {
                distance = AMapUtils.calculateLineDistance(lastLatLng, target);
            }
            // Reload only on the first camera stop, after the centre moves more than 3000 m from
            // the last load point, or whenever opened from the desk. For example, a 2500 m pan
            // keeps the current list and a 3200 m pan reloads it. The reload passes the chosen
            // demand type, and then resets the reference point.
            if (lastLatLng == null || distance > 3000 || isFromDesk)
            {
                loadMapData(target, mDemandType);
                lastLatLng = target;
            }
        }
    }

    /**
     * Builds a fresh GeocodeSearch for each call and writes the result to the cache
     * asynchronously, not to the screen.
     */
    public void regeocodeSearched(final LatLonPoint centerPoint)
    {
        GeocodeSearch geocoderSearch = new GeocodeSearch(mContext);
        // The query searches within 200 m of the point and treats it as map coordinates.
        RegeocodeQuery query = new RegeocodeQuery(centerPoint, 200, GeocodeSearch.AMAP);
        geocoderSearch.getFromLocationAsyn(query);
        geocoderSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener()
        {
            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode)
            {

            }

            @Override
            public void onRegeocodeSearched(RegeocodeResult result, int rCode)
            {
                // Only result code 1000 with a non-null address is stored; any other outcome
                // leaves the previous cached value.
                if (rCode == 1000)
                {
                    if (result != null && result.getRegeocodeAddress() != null)
                    {
                        // This local shadows the cityMapLocation field; the field is refreshed
                        // only when onResume reads the cache.
                        SelectCityMapLocation cityMapLocation = new SelectCityMapLocation();
                        cityMapLocation.setAdCode(result.getRegeocodeAddress().getAdCode());
                        cityMapLocation.setCity(result.getRegeocodeAddress().getCity());
                        cityMapLocation.setDistrict(result.getRegeocodeAddress().getDistrict());
                        cityMapLocation.setLatitude(centerPoint.getLatitude());
                        cityMapLocation.setLongitude(centerPoint.getLongitude());
                        cityMapLocation.setProvince(result.getRegeocodeAddress().getProvince());
                        cityMapLocation.setTownship(result.getRegeocodeAddress().getTownship());
                        mACache.put("select_city_map_location", cityMapLocation);
                    }
                }
            }
        });
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // Cancels the delayed pin and load runnables so they cannot touch torn-down views.
        mHandler.removeCallbacksAndMessages(null);
        // The map view belongs to HomeActivity, so its callbacks are cleared here to drop
        // references to this fragment.
        if (mMapView != null)
        {
            mMapView.setOnCameraChangeFinish(null);
            mMapView.setClickMarkerItem(0, false, null);
            mMapView.setMapClickListener(null);
        }
        mNearEmployeeViewModel.onDestroyView();
        if (mUpdateUserLocationViewModel != null)
        {
            mUpdateUserLocationViewModel.onDestroyView();
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Removes anything still pending on the handler when the fragment itself is destroyed.
        mHandler.removeCallbacksAndMessages(null);
        mNearEmployeeViewModel.onDestroy();
        if (mUpdateUserLocationViewModel != null)
        {
            mUpdateUserLocationViewModel.onDestroy();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {

    }

    @Override
    public void onPageSelected(int position)
    {
        // A swipe enlarges the marker at the new position; a marker tap has already set isClick
        // and skips this.
        if (!isClick)
        {
            //滑动
            mMapView.setBigMarker(false, position);
        }
        // Reset after every selection, so only the one page change caused by the tap is skipped.
        isClick = false;
    }

    @Override
    public void onPageScrollStateChanged(int state)
    {

    }

    @Override
    public void getDictionary(List<DictionaryBean> dictBean)
    {
        // A null or empty result leaves the tabs unchanged; each later call appends more tabs
        // without removing the old ones.
        if (dictBean != null && dictBean.size() > 0)
        {
            // Stored before addTab because adding the first tab can select it, and onTabSelected
            // then indexes this list.
            mDictionaryBean = dictBean;
            for (int i = 0; i < dictBean.size(); i++)
            {
                TabLayout.Tab tab = mTabLayout.newTab().setText(dictBean.get(i).getDataName());
                mTabLayout.addTab(tab);
            }
            // The first entry's code becomes the initial tab code.
            mDataCode = dictBean.get(0).getDataCode();
        }
    }

    @Override
    public void getNearEmployeeList(NearEmployeeBean nearEmployeeBeans)
    {
        // A null result leaves the current markers and cards in place.
        if (nearEmployeeBeans != null)
        {
            // Markers and cards come from the same list in the same order, so page i and marker i
            // refer to the same employee.
            mMapView.setHirerAddMarkers(nearEmployeeBeans.getList());
            mCardFragments.clear();
            for (int i = 0; i < nearEmployeeBeans.getList().size(); i++)
            {
                HirerCardFragment hirerCardFragment = new HirerCardFragment();
                hirerCardFragment.setHomeMapDataId(nearEmployeeBeans.getList().get(i).getUserid());
                mCardFragments.add(hirerCardFragment);
            }
            // The adapter holds the same list object, so it only needs a change notice after the
            // refill.
            mCardAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void doingOrder(boolean isHasDoing)
    {
        // With no ongoing order it reloads the map and hides the task bar.
        if (!isHasDoing)
        {
            mNearEmployeeViewModel.onDestroy();
            loadMapData(mMapView.getCenterLatLng(), mDemandType);
            mLinearLayoutTask.setVisibility(View.GONE);
        } else
        {
            // With an ongoing order and not opened from the desk, the HireFragment parent is asked
            // to show the desk; from the desk nothing changes.
            if (!isFromDesk)
            {
                mNearEmployeeViewModel.onDestroy();
                if(getParentFragment() instanceof HireFragment){
                    ((HireFragment)getParentFragment()).checkHireDesk(isHasDoing);
                }
            }
        }
    }

    /**
     * initData reads this flag, so it has effect on the pin only when set before onCreateView.
     */
    public void setFromDesk(boolean fromDesk)
    {
        isFromDesk = fromDesk;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Both operands are booleans, so the non-short-circuit & gives the same result as &&.
        boolean hasResult = resultCode == Activity.RESULT_OK & data != null;
        if (hasResult)
        {
            LatLonPoint point = data.getParcelableExtra("point");
            backAddress = data.getStringExtra("backAddress");
            // The map moves only when both the point and the address are present; the resulting
            // camera stop then shows backAddress. An address without a point stays stored until
            // the next camera stop.
            if (point != null && backAddress != null)
            {
                mMapView.moveToLocation(new LatLng(point.getLatitude(), point.getLongitude()));
            }
        }
    }

    @Override
    public void addUserLogin(String s)
    {
        // Success callback for the location report; it only logs the response.
        LogUtils.e("新增登录信息成功：" + s);
    }
}
