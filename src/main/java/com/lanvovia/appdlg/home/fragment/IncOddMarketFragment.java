/*
 * Drives a map-based job hall on the map view that HomeActivity owns: it drops a pin at the camera
 * centre and, when the camera settles, requests jobs near that point through OddJobListViewModel.
 * Results arrive in getListData, the OddJobListPresenter callback this fragment implements, which
 * puts a marker per job on the map and rebuilds the card pages of the ViewPager. Tapping a marker
 * shows its card page, swiping a card enlarges the matching marker, and tapping the map hides the
 * cards again; while cards are shown, camera moves load nothing. setFromShare and setFromDesk must
 * be called before onCreateView, because initView and initData read those flags there. A Handler
 * delays pin creation and each request, and onDestroyView drops the pending ones and detaches the
 * shared map's listeners.
 */
package com.lanvovia.appdlg.home.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.services.core.LatLonPoint;
import com.common.cache.ACache;
import com.common.overlay.AMapUtil;
import com.common.string.LogUtils;
import com.common.sys.ActivityNavigator;
import com.common.sys.SystemUtil;
import com.lanvovia.appdlg.R;
import com.lanvovia.appdlg.app.MApp;
import com.lanvovia.appdlg.base.BaseFragment;
import com.lanvovia.appdlg.home.activity.HomeActivity;
import com.lanvovia.appdlg.home.activity.SelectCityActivity;
import com.lanvovia.appdlg.home.adapter.EmployeeCardAdapter;
import com.lanvovia.appdlg.home.view.HomePromptCardView;
import com.lanvovia.appdlg.home.view.HomeTypeView;
import com.lanvovia.appdlg.oddjob.activity.ReleaseOrEditActivity;
import com.lanvovia.appdlg.oddjob.activity.SerachNearPointActivity;
import com.lanvovia.appdlg.user.activity.LicenseActivity;
import com.lanvovia.appdlg.user.view.IncAlertView;
import com.lanvovia.appdlg.view.DlgMapView;
import com.lanvovia.data.home.model.OddJobListBean;
import com.lanvovia.data.model.MyMapLocation;
import com.lanvovia.data.model.OddJobListParamsBean;
import com.lanvovia.data.user.model.UserAttributeInfoBean;
import com.lanvovia.viewmodel.home.OddJobListViewModel;
import com.lanvovia.viewmodel.home.presenter.OddJobListPresenter;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页代理市场兼职大厅
 */
public class IncOddMarketFragment extends BaseFragment implements View.OnClickListener, ViewPager.OnPageChangeListener,OddJobListPresenter, DlgMapView.OnCameraChangeFinish {

    /**
     * Request code for SelectCityActivity; onActivityResult matches it to update the city label.
     */
    private static final int TO_SELECT_CITY = 1;
    private ImageView               mOddmarket_list;
    private CircleImageView         mImageTask;
    private ImageView               mBtnList;
    private LinearLayout            mLayoutTask;
    private HomeTypeView            mHomeType;
    private HomePromptCardView      mHomePromptCardView;
    private LinearLayout            mLayoutBtn;
    private ImageView               mIvKefu;
    private ImageView               mIvMyLocation;
    private ViewPager               mHomeMarketPager;
    private FrameLayout             mLayoutFragment;
    private FragmentManager         mManager;
    /**
     * True while the card pager is shown; onMoveFinish ignores camera moves while it is set.
     */
    private boolean                 cardVisible;
    private OddJobListViewModel     mOddJobListViewModel;
    private EmployeeCardAdapter     mCardAdapter;
    /**
     * The same list instance is handed to mCardAdapter; getListData clears and refills it, then
     * notifies the adapter.
     */
    private List<Fragment>          mCardFragments = new ArrayList<>();
    private HomeActivity            mHomeActivity;
    /**
     * Obtained from HomeActivity and shared with it, so onDestroyView must detach every listener
     * set on it here.
     */
    private DlgMapView              mMapView;
    private Marker                  mPinMarker;
    /**
     * Centre of the last load; onMoveFinish measures each new camera target against it.
     */
    private LatLng                  lastLatLng;
    /**
     * True only inside clickMa's setCurrentItem call, which tells onPageSelected that the page
     * change came from a marker tap.
     */
    private boolean                 isClick;
    private String                  mDemandType;
    private String                  mDataCode;
    private TextView mTvChooseCity;
    private String mDataListCode;
    private boolean isEnterList;
    private TextView tv_title;
    private boolean isFromShare;//是否是转单页面
    private boolean isFromDesk;
    /**
     * Address returned by the nearby-point search; the next onMoveFinish shows it instead of
     * reverse geocoding and then clears it.
     */
    private String backAddress;
    private Handler mHandler = new Handler();
    private MyMapLocation myMapLocation;
    private String provinceName;
    private String cityName;
    private MyMapLocation mapLocation;
    private int TAG_ADDRESS = 2;
    private IncAlertView alertView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.inc_fragment_markethome, null);
        // Order matters: initView resolves mMapView and the views that initData and initListener
        // both use.
        initView(inflate);
        initData();
        initListener();
        return inflate;
    }

    private void initListener() {
        mTvChooseCity.setOnClickListener(this);
        mOddmarket_list.setOnClickListener(this);
        mBtnList.setOnClickListener(this);
        mIvKefu.setOnClickListener(this);
        mIvMyLocation.setOnClickListener(this);
        mLayoutTask.setOnClickListener(this);
        mImageTask.setOnClickListener(this);
        mHomePromptCardView.setTvAddressClick(this);
        mHomePromptCardView.setBtnReleaseJobsClick(this);
        mHomeType.setHomeTypeClick(new HomeTypeView.onHomeTypeClick() {
            @Override
            public void onClick(String demandType) {
                mDemandType = demandType;
                if (null != mMapView){
                    loadMapData(mMapView.getCenterLatLng(),demandType);
                }
            }
        });
        // clickMa selects the matching card page without animation and shows the cards, which
        // stops onMoveFinish from reloading. isClick is set only while the page changes.
        mMapView.setClickMarkerItem(1,false,new DlgMapView.ClickMarker() {
            @Override
            public void clickMa(int position) {
                isClick  = true;
                mHomeMarketPager.setCurrentItem(position,false);
                isClick  = false;
                visibilityCardView();
            }
        });
        mMapView.setMapClickListener(new AMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                // A map tap hides the cards and shrinks the enlarged marker, so camera moves start
                // loading again.
                LogUtils.d("点击了地图");
                goneCardView();
                mMapView.setSmallLastMarker(false);
            }
        });

    }

    /**
     * Restores the button row and the prompt card; mHomeType is left as it is, since only
     * visibilityCardView changes it.
     */
    private void goneCardView() {
        mHomeMarketPager.setVisibility(View.GONE);
        mLayoutBtn.setVisibility(View.VISIBLE);
        mHomePromptCardView.setVisibility(View.VISIBLE);
        cardVisible = false;
    }

    private void visibilityCardView() {
        mHomeMarketPager.setVisibility(View.VISIBLE);
        mLayoutBtn.setVisibility(View.GONE);
        mHomePromptCardView.setVisibility(View.GONE);
        mHomeType.setVisibility(View.GONE);
        cardVisible = true;
    }

    /**
     * Bounces the pin at latLng, then sends a request 100 ms later; the result comes back through
     * getListData.
     */
    private void loadMapData(final LatLng latLng, String demandType) {
        mMapView.jumpPin(mPinMarker,latLng);
        mHandler.postDelayed(new Runnable(){
            @Override
            public void run() {
                if (null != mOddJobListViewModel){
                    mOddJobListViewModel.onDestroyView();
                    OddJobListParamsBean oddJobListParamsBean = new OddJobListParamsBean();
                    // agent_type is 0 for the share variant and 1 otherwise.
                    oddJobListParamsBean.setAgent_type(isFromShare ? 0:1);
                    oddJobListParamsBean.setIs_allow_agent(1);
                    oddJobListParamsBean.setPost_type("");
                    // x carries longitude and y latitude; province and city come from the last
                    // onResume and stay null if no location was cached.
                    oddJobListParamsBean.setX_coordinate(latLng.longitude);
                    oddJobListParamsBean.setY_coordinate(latLng.latitude);
                    oddJobListParamsBean.setProvince_name(provinceName);
                    oddJobListParamsBean.setCity_name(cityName);
                    oddJobListParamsBean.setQuery_text("");
                    // Passes 0 and 10 together with the parameters; the list reaches getListData.
                    mOddJobListViewModel.getOddJobList(0,10,oddJobListParamsBean);}
            }
        },100);
    }

    /**
     * When isFromDesk, the pin and own-location marker are added at once and lastLatLng stays
     * null, so the first onMoveFinish loads; otherwise both are added after 500 ms, with
     * lastLatLng set to the user's location.
     */
    private void initData() {
        mMapView.setOnCameraChangeFinish(this);
        mMapView.clearAllMarkers();
        if (isFromDesk){
            mPinMarker = mMapView.addPin();
            mMapView.addMyMarker(mMapView.getMyLng());
        }
        mHandler.postDelayed(new Runnable(){
            @Override
            public void run() {
                if (null == mPinMarker){
                    mPinMarker = mMapView.addPin();
                    lastLatLng = mMapView.getMyLng();
                    mMapView.addMyMarker(mMapView.getMyLng());
                }
                // In both cases the address of the current map centre is written into the prompt
                // card's address view.
                mMapView.regeocodeSearched(AMapUtil.convertToLatLonPoint(mMapView.getCenterLatLng()),mHomePromptCardView.getTvAddress());
            }
        },500);
        // Page changes drive marker enlargement through onPageSelected.
        mHomeMarketPager.addOnPageChangeListener(this);
    }

    private void initView(View inflate) {
        tv_title = (TextView) inflate.findViewById(R.id.tv_title);
        // isFromShare is read here, so setFromShare must run before the view is created.
        tv_title.setText(isFromShare ? "转单" : "扩散");
        mOddmarket_list = (ImageView) inflate.findViewById(R.id.iv_oddmarket_list);
        mBtnList = (ImageView) inflate.findViewById(R.id.btn_list);
        mLayoutTask = (LinearLayout) inflate.findViewById(R.id.layout_task);
        mImageTask = (CircleImageView) inflate.findViewById(R.id.image_task);
        mHomeType = (HomeTypeView) inflate.findViewById(R.id.home_type);
        mHomePromptCardView = (HomePromptCardView) inflate.findViewById(R.id.home_tv_card);
        mLayoutBtn = (LinearLayout) inflate.findViewById(R.id.layout_btn);
        mIvKefu = (ImageView) inflate.findViewById(R.id.iv_kefu);
        mIvMyLocation = (ImageView) inflate.findViewById(R.id.iv_my_location);
        mHomeMarketPager = (ViewPager) inflate.findViewById(R.id.home_market_pager);
        mLayoutFragment = (FrameLayout) inflate.findViewById(R.id.layout_fragment);
        mHomeType.setVisibility(View.GONE);
        mManager =getChildFragmentManager();
        // mMapView is set only when the fragment is hosted by HomeActivity.
        if(mActivity instanceof HomeActivity){
            mHomeActivity = (HomeActivity) mActivity;
            mMapView = mHomeActivity.getMapView();
        }
        mOddJobListViewModel = new OddJobListViewModel(getActivity(),this,this);
        mCardAdapter = new EmployeeCardAdapter(getChildFragmentManager(),mCardFragments);
        mHomeMarketPager.setAdapter(mCardAdapter);
        mTvChooseCity = (TextView) inflate.findViewById(R.id.tv_choose_city);
        mapLocation = MApp.getInstance().getMapLocation();
        if(null != mapLocation){
            // Falls back to a fixed default city name when the cached location has no city; with
            // no cached location the label keeps its layout text.
            mTvChooseCity.setText(TextUtils.isEmpty(mapLocation.getCity()) ? "北京市" : mapLocation.getCity());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_choose_city:  //选择城市
                ActivityNavigator.navigator().navigateTo(SelectCityActivity.class,TO_SELECT_CITY);
                break;
            case R.id.iv_oddmarket_list: //跳转列表页面
                // Only the two known parent fragments handle the switch to the list; under any
                // other parent the tap does nothing.
                if(getParentFragment() instanceof OddMarketFragment){//与转单列表切换
                    ((OddMarketFragment)getParentFragment()).toOddMarketList();
                }else if(getParentFragment() instanceof OddMarketShareFragment){
                    ((OddMarketShareFragment)getParentFragment()).toOddMarketList();
                }
                break;
            case R.id.iv_kefu:
                SystemUtil.callPhone(getActivity(),"4000000000");
                break;
            case R.id.iv_my_location:
                mMapView.toMyLocation();
                break;
            case R.id.layout_task:
            case R.id.image_task:
                // Only an OddMarketFragment parent reacts; under any other parent the task tap
                // does nothing.
                if(getParentFragment() instanceof OddMarketFragment){
                    ((OddMarketFragment)getParentFragment()).checkHireDesk(true);
                }
                break;
            case R.id.tv_address:  //选择地址
                // Sends the current address text and the app city to the nearby-point search; its
                // result returns to onActivityResult as point and backAddress.
                String address = mHomePromptCardView.getTvAddress().getText().toString();
                String city = MApp.getInstance().getCity();
                ActivityNavigator.navigator().navigateTo(SerachNearPointActivity.class,
                        new Intent().putExtra("location",address)
                                .putExtra("city",city),
                        0);

                break;
            case R.id.btn_release_jobs:
                // Reads the cached user info; only an audit status of "2" opens the release
                // screen.
                final UserAttributeInfoBean bean = (UserAttributeInfoBean) ACache.get(mContext).getAsObject("my_user_info");
                if(null != bean && "2".equals(bean.getAuditStatus())){
                    ActivityNavigator.navigator().navigateTo(ReleaseOrEditActivity.class);
                }else{
                    // Missing info or any other status shows a dialog whose confirm button opens
                    // LicenseActivity and closes the dialog.
                    SweetAlertDialog dialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.NORMAL_TYPE)
                            .setContentText("请先认证")
                            .setConfirmText("确定")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    ActivityNavigator.navigator().navigateTo(LicenseActivity.class);
                                    sweetAlertDialog.dismiss();
                                }
                            })
                            .setTitleText("提示:");
                    dialog.show();
                }
                break;
        }
    }
    public boolean isEnterList(){
        return isEnterList;
    }

    @Override
    public void onMoveFinish(CameraPosition position) {
        if(!cardVisible){
            LatLng target = position.target;
            if (TextUtils.isEmpty(backAddress)){
                mMapView.regeocodeSearched(AMapUtil.convertToLatLonPoint(target),mHomePromptCardView.getTvAddress());
            }else{
                mHomePromptCardView.getTvAddress().setText(backAddress);
                backAddress = null;
            }
            // With no previous point distance stays 0, but the null check below still forces a
            // load.
            float distance = 0;
            if (null != lastLatLng){
                distance = AMapUtils.calculateLineDistance(lastLatLng,target);
            }
            // Example: with lastLatLng set and a new target 2,500 m away, distance is 2500, not
            // over 3000, so nothing loads unless isFromDesk, which reloads on every move; at 3,200
            // m a load runs and lastLatLng moves to the target.
            if(null == lastLatLng || distance > 3000 || isFromDesk){
                loadMapData(target,"1");
                lastLatLng = target;
            }
        }
    }
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }
    @Override
    public void onPageSelected(int position) {
        // Only swipes enlarge the marker for the new page; for a marker tap, clickMa has already
        // handled the marker.
        if(! isClick){
            mMapView.setBigMarkerForOddMarket(position);
        }
        // Cleared after every selection, so only the single marker-driven change is skipped.
        isClick = false;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
    @Override
    public void onResume() {
        super.onResume();
        // Refreshes province and city before loading; the delayed request builds its parameters
        // from these values.
        myMapLocation = MApp.getInstance().getMapLocation();
        if (null != myMapLocation){
            provinceName = myMapLocation.getProvince();
            cityName = myMapLocation.getCity();
        }
        // Logged-in users get a reload at the current map centre on every resume; for others the
        // task entry is only hidden.
        if (isLogIn()){
            loadMapData(mMapView.getCenterLatLng(),"1");
        }else {
            mLayoutTask.setVisibility(View.GONE);
        }
    }
    /**
     * Must be set before onCreateView, since initData reads it; it also makes every camera move
     * reload in onMoveFinish.
     */
    public void setFromDesk(boolean fromDesk){
        this.isFromDesk = fromDesk;
    }

    public void setFromShare(boolean fromShare) {
        isFromShare = fromShare;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        boolean hasResult = (data != null) & (Activity.RESULT_OK == resultCode);
        if (hasResult) {
            // Any OK result that carries both a point and backAddress moves the camera to the
            // point at zoom 15, whatever the request code; onMoveFinish then shows backAddress.
            LatLonPoint point = data.getParcelableExtra("point");
            backAddress = data.getStringExtra("backAddress");
            if (null != point && null != backAddress){
                mMapView.getMap().moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(point.getLatitude(),point.getLongitude()),15f));
            }
        }
        // A city pick updates the label, with the same default name when the returned name is
        // empty.
        if (requestCode == TO_SELECT_CITY && resultCode == Activity.RESULT_OK && data != null) {
            mTvChooseCity.setText(TextUtils.isEmpty(data.getStringExtra("selectcity")) ? "北京市" : data.getStringExtra("selectcity"));
        }
    }

    @Override
    public void getListData(OddJobListBean beans) {
        // A null result leaves markers and cards unchanged.
        if (null != beans){
            List<OddJobListBean.ListBean> jobItems = new ArrayList<>();
            jobItems.addAll(beans.getList());
            mMapView.setOddmarketAddMarkers(jobItems);
            mCardFragments.clear();
            for (int i = 0; i < jobItems.size(); i++) {
                // Cards are made only for items that have both an id and an is_agent value, and
                // each card is told whether this is the share variant.
                if (null != jobItems.get(i).getId() && null != jobItems.get(i).getIs_agent()){
                    IncOddMArketCardFragment cardFragment = new IncOddMArketCardFragment();
                    cardFragment.setFromShare(isFromShare);
                    cardFragment.setHomeMapDataId(jobItems.get(i).getIs_agent(),
                                                   jobItems.get(i).getId());
                    mCardFragments.add(cardFragment);
                }
            }
            mCardAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the pending pin and request runnables so that they do not run against a destroyed
        // view.
        mHandler.removeCallbacksAndMessages(null);
        // The map view belongs to the activity, so the listeners set here are cleared to stop it
        // calling back into this fragment.
        if (mMapView != null) {
            mMapView.setOnCameraChangeFinish(null);
            mMapView.setClickMarkerItem(1, false, null);
            mMapView.setMapClickListener(null);
        }
    }
}
