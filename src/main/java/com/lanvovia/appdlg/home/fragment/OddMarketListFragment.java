/*
 * Shows a paged, pull-to-refresh list of odd jobs. The list is filtered by city and position, by a
 * work-type popup, by a sort bar and by an optional search keyword, and each row can start share,
 * QR and invite actions. onCreateView wires the views, view models and adapter before the first
 * request goes out. Each list request, whether from initNet or from the agent map-centre request
 * in onResume, goes to OddJobListViewModel, which answers through getListData or the error
 * callbacks. pageIndex, isLoadingMore and the shared data list are the state those callbacks keep
 * in step: page 0 replaces the list, later pages append, and failures or empty pages roll the page
 * back. Login and logout events, a city pick and a cached preference flag each restart the list
 * from page 0.
 */
package com.lanvovia.appdlg.home.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.model.LatLng;
import com.common.cache.ACache;
import com.common.string.LogUtils;
import com.common.sys.ActivityNavigator;
import com.common.utils.DialogUtils;
import com.common.utils.RxBus;
import com.common.view.loadmore.BaseAdapter;
import com.common.view.loadmore.BaseLoadMoreHeaderAdapter;
import com.lanvovia.appdlg.R;
import com.lanvovia.appdlg.app.MApp;
import com.lanvovia.appdlg.base.BaseFragment;
import com.lanvovia.appdlg.base.LogInRepository;
import com.lanvovia.appdlg.home.activity.HomeActivity;
import com.lanvovia.appdlg.home.activity.MessageActivity;
import com.lanvovia.appdlg.home.activity.OddJobDetailActivity;
import com.lanvovia.appdlg.home.activity.QrCodeScanningActivity;
import com.lanvovia.appdlg.home.activity.SearchOddMarketListActivity;
import com.lanvovia.appdlg.home.activity.SelectCityActivity;
import com.lanvovia.appdlg.home.adapter.OddJobMarketAdapter;
import com.lanvovia.appdlg.home.view.OddJobDetailDialog;
import com.lanvovia.appdlg.oddjob.activity.InvitingEmployeesActivity;
import com.lanvovia.appdlg.user.adapter.WorkTypeAdapter;
import com.lanvovia.appdlg.utils.ScreenUtils;
import com.lanvovia.appdlg.view.DlgMapView;
import com.lanvovia.appdlg.view.OddMarketListDataChoose;
import com.lanvovia.appdlg.view.UmengSharePop;
import com.lanvovia.data.common.model.CreateShareBean;
import com.lanvovia.data.common.model.SysJobcatgoryBean;
import com.lanvovia.data.home.model.OddJobDetailBean;
import com.lanvovia.data.home.model.OddJobListBean;
import com.lanvovia.data.home.model.OddJobMarketBean;
import com.lanvovia.data.home.model.OddJobMarketForwardBean;
import com.lanvovia.data.model.MyMapLocation;
import com.lanvovia.data.model.OddJobListParamsBean;
import com.lanvovia.viewmodel.common.CreateShareViewModel;
import com.lanvovia.viewmodel.common.SysJobcatgoryViewModel;
import com.lanvovia.viewmodel.common.presenter.CreateSharePresenter;
import com.lanvovia.viewmodel.common.presenter.SysJobcatgoryPresenter;
import com.lanvovia.viewmodel.home.OddJobListViewModel;
import com.lanvovia.viewmodel.home.OddJobSendViewModel;
import com.lanvovia.viewmodel.home.presenter.OddJobListPresenter;
import com.lanvovia.viewmodel.home.presenter.OddJobMarketPresenter;
import com.lanvovia.viewmodel.key.UserRole;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * description: 零工市场列表
 */
public class OddMarketListFragment extends BaseFragment implements OddJobMarketPresenter, OddJobListPresenter,
        SwipeRefreshLayout.OnRefreshListener, OddJobMarketAdapter.buttonInterface,
        SysJobcatgoryPresenter,
        CreateSharePresenter,
        View.OnClickListener {
    /**
     * Request code for the city picker; onActivityResult acts only on results that carry this
     * code.
     */
    private final static int TO_SELECT_CITY = 1;// 选择城市

    private OddMarketListDataChoose mlistChoose;
    private SwipeRefreshLayout mSwipeRefresh;
    private RecyclerView mLvOddjobList;
    private OddJobListViewModel mOddJobListViewModel;
    private OddJobMarketAdapter adapter;

    /**
     * Zero-based page sent with a page size of 10; at 0 the next response replaces the list, and
     * higher values append to it.
     */
    private int pageIndex = 0;
    /**
     * True from a load-more trigger until its response or failure, so the error paths know whether
     * pageIndex was advanced and must step it back.
     */
    private boolean isLoadingMore = false;
    private Subscription loginSubscription;
    private Subscription logoutSubscription;
    /**
     * Both coordinates stay at -1 when no device position is known at initData time, and initNet
     * sends them unchanged.
     */
    private double longitude = -1;
    private double latitude = -1;
    private MyMapLocation myMapLocation;
    /**
     * Backing list handed to the adapter. It is changed in place and then followed by
     * notifyDataSetChanged, so the adapter and the item click listener read the same instance.
     */
    private List<OddJobListBean.ListBean> data = new ArrayList<>();
    private DlgMapView mMapView;
    private TextView mTvChooseCity;
    private ImageView mOddmarket_map;
    private ImageView iv_oddmarket_message;
    private MyMapLocation mapLocation;
    /**
     * City and province are sent with every initNet request; a city pick replaces the city and
     * clears the province.
     */
    private String cityName;
    private String provinceName;
    /**
     * Search keyword taken from the "postName" argument. When present, it hides the header and
     * filter bar and is sent as the query text.
     */
    private String keyWord;
    /**
     * Row and mode (shareType 0 for the share popup, 1 for the QR dialog) of the last share
     * request, read when the link arrives; a second tap before the answer overwrites both.
     */
    private OddJobListBean.ListBean shareJob;
    private CreateShareViewModel mCreateShareViewModel;
    private View view_bg;
    private LinearLayout ll_search;
    private RelativeLayout rela_top;
    private ImageView mIvScanQrCode;
    /**
     * Set once any list response with a list, or any error, has arrived; onResume skips its
     * map-centre check until then.
     */
    private boolean isFirstReqComplete = false;
    /**
     * Built by the popup's confirm button from the checked codes; an empty value sends no
     * work-type filter.
     */
    private String post_type = "";// 工种编码，逗号分隔
    private String sort_field = "";//排序字段
    private String sort_order = "";//排序方式 desc/asc
    private double moneys;
    /**
     * Work-type categories cached after the first fetch and reused on later openings. Their
     * isChecked flags keep the user's toggles between openings, including toggles closed with
     * cancel.
     */
    private List<SysJobcatgoryBean.PagelistBean> mTypeBean = new ArrayList<>();
    private WorkTypeAdapter workTypeAdapter;
    private PopupWindow worktype_pop;
    private RecyclerView worktype_recycler;
    private int shareType = 0;
    private SysJobcatgoryViewModel sysJobcatgoryViewModel;
    private String post_type_name;
    private OddJobSendViewModel oddJobSendViewModel;

    /**
     * The order of calls matters. initView finds mlistChoose, which initNet reads, and initData
     * creates the view model and adapter that initNet and the response callbacks use, so the first
     * request goes out last.
     */
    @Nullable
    @Override
    public View onCreateView( LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_odd_market_list, null);
        initView(inflate);
        initData();
        initNet();
        initLister();
        return inflate;
    }

    private void initView(View inflate) {
        Bundle bundle = this.getArguments();
        // Arguments are optional; without them keyWord stays null and the full header and filter
        // bar are shown.
        if (bundle != null) {
            keyWord = bundle.getString("postName");
        }

        view_bg = inflate.findViewById(R.id.view_bg);
        // Dimmed overlay shown behind the work-type popup; tapping it hides the overlay and closes
        // the popup.
        view_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view_bg.setVisibility(View.GONE);

                if (worktype_pop != null && worktype_pop.isShowing()) {
                    worktype_pop.dismiss();
                }

            }
        });

        mSwipeRefresh = (SwipeRefreshLayout) inflate.findViewById(R.id.swipe_refresh);
        mLvOddjobList = (RecyclerView) inflate.findViewById(R.id.lv_oddjob_list);
        mOddmarket_map = (ImageView) inflate.findViewById(R.id.iv_oddmarket_map);
        mTvChooseCity = (TextView) inflate.findViewById(R.id.tv_choose_city);
        iv_oddmarket_message = (ImageView) inflate.findViewById(R.id.iv_oddmarket_message);
        ll_search = (LinearLayout) inflate.findViewById(R.id.ll_search);
        ll_search.setOnClickListener(this);
        rela_top = (RelativeLayout) inflate.findViewById(R.id.rela_top);
        mIvScanQrCode = (ImageView) inflate.findViewById(R.id.iv_scan_qr_code);

        mlistChoose = (OddMarketListDataChoose) inflate.findViewById(R.id.list_choose);

        // In keyword mode the header and filter bar are hidden, so only the keyword and location
        // shape the request.
        if (!TextUtils.isEmpty(keyWord)) {
            rela_top.setVisibility(View.GONE);
            mlistChoose.setVisibility(View.GONE);
        } else {
            rela_top.setVisibility(View.VISIBLE);
            mlistChoose.setVisibility(View.VISIBLE);
        }

        // checkedId 0 toggles the work-type popup and does not reload. Values 1 to 3 close any
        // open popup, set the sort field and order, then reload from page 0.
        mlistChoose.setOnCheckedChangeListener(new OddMarketListDataChoose.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(int checkedId, int sort) {
                mapLocation = MApp.getInstance().getMapLocation();

                if (checkedId == 0){
                    if (worktype_pop != null && worktype_pop.isShowing()){
                        view_bg.setVisibility(View.GONE);
                        worktype_pop.dismiss();
                    }else {
                        // Categories are fetched only when the cache is empty.
                        // getSysJobcatgoryList dismisses the loading dialog shown here and opens
                        // the popup once the answer has entries.
                        if (mTypeBean != null && mTypeBean.size() > 0) {
                            showWorktypePop(mTypeBean);
                        } else {
                            loadingDiaLog = DialogUtils.showLoadingDialog(mContext);
                            sysJobcatgoryViewModel = new SysJobcatgoryViewModel(getActivity(), OddMarketListFragment.this, OddMarketListFragment.this);
                            sysJobcatgoryViewModel.getSysJobcatgoryList(null);
                        }
                    }
                }else {
                    if (checkedId == 1) {
                        if (worktype_pop != null && worktype_pop.isShowing()){
                            view_bg.setVisibility(View.GONE);
                            worktype_pop.dismiss();
                        }
                        sort_field = "create_time";
                        sort_order = "desc";

                    } else if (checkedId == 2) {
                        if (worktype_pop != null && worktype_pop.isShowing()){
                            view_bg.setVisibility(View.GONE);
                            worktype_pop.dismiss();
                        }
                        // Price sort direction follows the sort flag: 0 gives descending order and
                        // any other value ascending.
                        sort_field = "sort_price";
                        if (sort == 0){
                            sort_order = "desc";
                        }else {
                            sort_order = "asc";
                        }

                    } else if (checkedId == 3) {
                        if (worktype_pop != null && worktype_pop.isShowing()){
                            view_bg.setVisibility(View.GONE);
                            worktype_pop.dismiss();
                        }
                        sort_field = "credit_count";
                        sort_order = "desc";

                    }
                    // autoRefresh only shows the spinner and does not call onRefresh, so initNet
                    // is called here to request page 0. Scrolling to position 0 shows the replaced
                    // list from its first row.
                    pageIndex = 0;
                    autoRefresh();
                    mLvOddjobList.scrollToPosition(0);
                    initNet();
                }

            }
        });


        mLvOddjobList.setLayoutManager(new LinearLayoutManager(mContext));

        // The map view comes only from HomeActivity; onResume reads its centre under the same
        // instanceof check.
        if (mActivity instanceof HomeActivity) {
            mMapView = ((HomeActivity) mActivity).getMapView();
        }
        mapLocation = MApp.getInstance().getMapLocation();
        if (mapLocation != null) {
            // Falls back to a fixed default city name when the location has no city.
            mTvChooseCity.setText(TextUtils.isEmpty(mapLocation.getCity()) ? "北京市" : mapLocation.getCity());
        }
        // Login and logout broadcasts each reload page 0 on the main thread, and both
        // subscriptions end in onDestroyView. Exceptions are caught and printed so a failing
        // reload does not reach the event stream.
        loginSubscription = RxBus.get().register2("LOGIN_SUCCESS", String.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        try {
                            onRefresh();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
        logoutSubscription = RxBus.get().register2("LOGOUT_SUCCESS", String.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        try {
                            onRefresh();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });

    }

    private void initData() {

        // The null checks matter because the popup's confirm button calls initData again. View
        // models are kept, while the adapter and its listeners are built anew around the same data
        // list.
        if (mOddJobListViewModel == null) {
            mOddJobListViewModel = new OddJobListViewModel(getActivity(), this, this);
        }

        if (oddJobSendViewModel == null) {
            oddJobSendViewModel = new OddJobSendViewModel(getActivity(), this, this);
        }
        if (sysJobcatgoryViewModel == null) {
            sysJobcatgoryViewModel = new SysJobcatgoryViewModel(getActivity(), this, this);
        }
        mSwipeRefresh.setColorSchemeResources(R.color.orange_yellow);
        mSwipeRefresh.setOnRefreshListener(this);
        // Only the indicator is shown here; the request itself is sent by the initNet call that
        // onCreateView makes next.
        autoRefresh();

        // The location is read here, so later moves reach the request only through a city pick,
        // which sets cityName, or through the agent map-centre request in onResume.
        myMapLocation = MApp.getInstance().getMapLocation();
        if (myMapLocation != null) {
            if (MApp.getInstance().getMyLatLng() != null) {
                // initNet sends longitude as x and latitude as y, as in the map-centre request
                // in onResume.
                longitude = MApp.getInstance().getMyLatLng().longitude;
                latitude = MApp.getInstance().getMyLatLng().latitude;
            }
            provinceName = myMapLocation.getProvince();
            cityName = myMapLocation.getCity();
        }

        adapter = new OddJobMarketAdapter(getActivity(), mLvOddjobList, data, R.layout.layout_odd_market_list, this);

        adapter.setOnItemClickListener(new BaseLoadMoreHeaderAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Rows whose remaining recruit count is the string "0" do not open. Other rows
                // open the detail screen with the job id and an entry marker of 2.
                if (!"0".equals(data.get(position).getSurplus_recruit_number())) {
                    Intent intent = new Intent();
                    intent.putExtra("isComeFrom", 2);
                    intent.putExtra("id", data.get(position).getId());
                    ActivityNavigator.navigator().navigateTo(OddJobDetailActivity.class, intent);
                }
            }
        });

        mLvOddjobList.setAdapter(adapter);
        // Load-more advances the page before requesting it. getListData and the error callbacks
        // step it back if that page is empty or fails; for example, page 3 returning an empty list
        // leaves pageIndex at 2.
        adapter.setOnLoadMoreListener(new BaseLoadMoreHeaderAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                isLoadingMore = true;
                pageIndex++;
                initNet();
            }
        });

    }

    /**
     * Posting defers setRefreshing to the view's message queue rather than applying it during
     * setup. It only shows the indicator and sends no request.
     */
    private void autoRefresh() {
        if (mSwipeRefresh != null) {
            mSwipeRefresh.post(new Runnable() {
                @Override
                public void run() {
                    mSwipeRefresh.setRefreshing(true);
                }
            });
        }
    }

    /**
     * Builds the request from the current filters and position; each caller sets pageIndex first.
     * The agent and allow-agent flags are always 1.
     */
    private void initNet() {
        OddJobListParamsBean oddJobListParamsBean = new OddJobListParamsBean();
        oddJobListParamsBean.setAgent_type(1);
        oddJobListParamsBean.setIs_allow_agent(1);
        oddJobListParamsBean.setPost_type(post_type);
        // Sort fields are sent only while one of the three sort buttons is checked. After the
        // popup clears the group, the stored sort_field and sort_order remain but are left out.
        if ( mlistChoose.mRb02.isChecked() || mlistChoose.mRb03.isChecked() || mlistChoose.mRb04.isChecked()){
            oddJobListParamsBean.setSort_field(sort_field);
            oddJobListParamsBean.setSort_order(sort_order);
        }
        oddJobListParamsBean.setX_coordinate(longitude);
        oddJobListParamsBean.setY_coordinate(latitude);
        oddJobListParamsBean.setProvince_name(provinceName);
        oddJobListParamsBean.setCity_name(cityName);
        oddJobListParamsBean.setQuery_text(keyWord);
        // The answer arrives in getListData, or in requestError or logInError on failure.
        mOddJobListViewModel.getOddJobList(pageIndex, 10, oddJobListParamsBean);
    }

    private void initLister() {
        // The map icon defers to the parent only when that parent is an OddMarketFragment; under
        // any other parent the tap does nothing.
        mOddmarket_map.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getParentFragment() instanceof OddMarketFragment) {
                    ((OddMarketFragment) getParentFragment()).toOddMarketMap(false);
                }
            }
        });

        mTvChooseCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //跳转到城市列表
                ActivityNavigator.navigator().navigateTo(SelectCityActivity.class, TO_SELECT_CITY);
            }
        });

        iv_oddmarket_message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityNavigator.navigator().navigateTo(MessageActivity.class);
            }
        });

        // Camera and storage are requested together. The scanner opens only when the combined
        // result is granted; otherwise a toast asks for camera access.
        mIvScanQrCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RxPermissions rxPermissions = new RxPermissions(mActivity);
                rxPermissions.request(Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE)
                        .subscribe(new Action1<Boolean>() {
                            @Override
                            public void call(Boolean aBoolean) {
                                if (aBoolean) {
                                    ActivityNavigator.navigator().navigateTo(QrCodeScanningActivity.class);
                                } else {
                                    Toast.makeText(mContext, "请开启摄像头权限", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
            }
        });


    }

    /**
     * Required by OddJobMarketPresenter; this list takes its data from getListData, and this
     * callback and the next are left empty.
     */
    @Override
    public void getOddJobMarketList(List<OddJobMarketBean> homeMapListBeans) {

    }

    @Override
    public void getOddJobMarketSend(List<OddJobMarketForwardBean> homeMapListBeans) {

    }


    /**
     * Event subscriptions end with the view, so later login or logout events no longer reload this
     * list. View models get their view-level teardown here and their full teardown in onDestroy.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (loginSubscription != null) {
            loginSubscription.unsubscribe();
        }
        if (logoutSubscription != null) {
            logoutSubscription.unsubscribe();
        }
        if (mOddJobListViewModel != null) {
            mOddJobListViewModel.onDestroyView();
        }
        if (oddJobSendViewModel != null) {
            oddJobSendViewModel.onDestroyView();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mOddJobListViewModel != null) {
            mOddJobListViewModel.onDestroy();
        }
        if (oddJobSendViewModel != null) {
            oddJobSendViewModel.onDestroy();
        }
    }

    @Override
    public void onRefresh() {
        // Page 0 makes getListData clear the list before adding. The swipe gesture shows its own
        // spinner, while other callers of onRefresh leave the indicator as it is.
        pageIndex = 0;
        initNet();
    }

    @Override
    public void requestError(String msg) {
        super.requestError(msg);
        // Clears both the spinner and the load-more state so neither stays stuck after a failure.
        // A failed load-more rolls pageIndex back so the same page is requested again.
        if (isLoadingMore && pageIndex > 0) {
            pageIndex--;
        }
        isLoadingMore = false;
        if (mSwipeRefresh != null && mSwipeRefresh.isRefreshing()) {
            mSwipeRefresh.setRefreshing(false);
        }
        // Ending load-more lets the adapter trigger it again. isFirstReqComplete is set even on
        // failure so that onResume's map check can still run.
        adapter.completeLoadMore();
        adapter.notifyDataSetChanged();
        isFirstReqComplete = true;
    }

    @Override
    public void logInError() {
        super.logInError();
        if (isLoadingMore && pageIndex > 0) {
            pageIndex--;
        }
        isLoadingMore = false;
        if (mSwipeRefresh != null && mSwipeRefresh.isRefreshing()) {
            mSwipeRefresh.setRefreshing(false);
        }
        adapter.completeLoadMore();
        adapter.notifyDataSetChanged();
        isFirstReqComplete = true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes, cancelled picks and null intents are ignored.
        if (requestCode == TO_SELECT_CITY && resultCode == Activity.RESULT_OK && data != null) {
            // The list is asked again for the picked city. The picker gives no province, so none
            // is sent.
            mTvChooseCity.setText(TextUtils.isEmpty(data.getStringExtra("selectcity")) ? "北京市" : data.getStringExtra("selectcity"));
            cityName = mTvChooseCity.getText().toString();
            provinceName = null;
            onRefresh();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The list reloads once when "preference_user_setting" is "true" and "preference_user_ok"
        // is "1". The second flag is then reset to "0", so later resumes do not reload until it is
        // set back to "1".
        String isPreference = mACache.getAsString("preference_user_setting");
        LogUtils.i("isPreference==" + isPreference);

        String isRefresh = mACache.getAsString("preference_user_ok");
        LogUtils.i("isPreference22==" + isRefresh);

        if (!TextUtils.isEmpty(isPreference) && !TextUtils.isEmpty(isRefresh) && isRefresh.equals("1") && "true".equals(isPreference)) {
            onRefresh();
            mACache.put("preference_user_ok", "0");
        }

        // mMapView is assigned in initView only under the same HomeActivity check, so this guard
        // covers the getCenterLatLng call.
        if (mActivity instanceof HomeActivity && isFirstReqComplete) {
            LatLng latLng = mMapView.getCenterLatLng();
            boolean sameLocation = true;
            mapLocation = MApp.getInstance().getMapLocation();
            if (mapLocation != null) {
                // Both centre coordinates are rounded to six decimals with a US locale so the
                // decimal point parses back, then compared with the known location within 0.001
                // degrees. For example, a centre longitude of 116.4012345 becomes 116.401235,
                // which against 116.4005 differs by 0.000735 and counts as the same; a latitude
                // gap of 0.002 makes sameLocation false.
                DecimalFormat df = new DecimalFormat("0.000000", new DecimalFormatSymbols(Locale.US));
                if (Math.abs(Double.parseDouble(df.format(latLng.longitude)) - mapLocation.getLongitude()) < 0.001 &&
                        Math.abs(Double.parseDouble(df.format(latLng.latitude)) - mapLocation.getLatitude()) < 0.001) {
                    // sameLocation stays true when the centre is near the location, or when no
                    // location is known. Only false triggers the reload below.
                    sameLocation = true;
                } else {
                    sameLocation = false;
                }
            }
            if (!sameLocation) {
                String role = ACache.get(mContext).getAsString("user_role");
                // An empty cached role counts as 0; otherwise the stored role must parse as an
                // integer. Only the agent role gets this reload.
                int roleInt = TextUtils.isEmpty(role) ? 0 : Integer.parseInt(role);
                if (roleInt == UserRole.agent.getRole()) {
                    // This request uses the map centre as its coordinates and sends no sort fields
                    // or keyword. Because pageIndex is 0, getListData replaces the list with its
                    // answer.
                    pageIndex = 0;
                    OddJobListParamsBean oddJobListParamsBean = new OddJobListParamsBean();
                    oddJobListParamsBean.setAgent_type(1);
                    oddJobListParamsBean.setIs_allow_agent(1);
                    oddJobListParamsBean.setPost_type(post_type);
                    oddJobListParamsBean.setX_coordinate(latLng.longitude);
                    oddJobListParamsBean.setY_coordinate(latLng.latitude);
                    oddJobListParamsBean.setProvince_name(provinceName);
                    oddJobListParamsBean.setCity_name(cityName);
                    mOddJobListViewModel.getOddJobList(pageIndex, 10, oddJobListParamsBean);
                }
            }
        }
    }

    @Override
    public void getListData(OddJobListBean beans) {
        // The spinner and load-more state end first, so they end even when the response or its
        // list is null; in that case the data and isFirstReqComplete stay as they are.
        adapter.completeLoadMore();
        isLoadingMore = false;
        if (mSwipeRefresh != null && mSwipeRefresh.isRefreshing()) {
            mSwipeRefresh.setRefreshing(false);
        }
        if (beans != null && beans.getList() != null) {
            // An empty later page steps pageIndex back so the next load-more asks for the same
            // page again, and the list is left untouched.
            if (beans.getList().size() == 0 && pageIndex != 0) {
                pageIndex--;
                return;
            }
            if (pageIndex == 0) {
                data.clear();
            }
            data.addAll(beans.getList());
            adapter.notifyDataSetChanged();
            isFirstReqComplete = true;
            // When the whole list ends up empty, one blank ListBean is added so the list shows a
            // single row rather than none.
            if (data.size() == 0) {
                OddJobListBean.ListBean bean = new OddJobListBean.ListBean();
                data.add(bean);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Opens the work-type popup below the filter bar. The given beans are the shared mTypeBean
     * list, and toggles are written straight onto them.
     */
    public void showWorktypePop(final List<SysJobcatgoryBean.PagelistBean> mDictionaryBeans) {
        // Hides any open soft keyboard before the overlay and popup appear.
        final InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        View currentFocus = getActivity().getCurrentFocus();
        if (currentFocus != null) {
            imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
        }
        view_bg.setVisibility(View.VISIBLE);
        View popView = getActivity().getLayoutInflater().inflate(R.layout.worktype_pop, null);
        TextView worktype_ok = (TextView) popView.findViewById(R.id.worktype_ok);
        worktype_ok.setVisibility(View.VISIBLE);
        worktype_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Confirm builds post_type from the checked codes in list order. For example,
                // checked codes A and C give "A,C,", and the trailing comma is cut to leave "A,C";
                // with none checked the value stays "" and no filter is sent.
                dismissPop();
                post_type = "";
                for (int i = 0; i < mDictionaryBeans.size(); i++) {
                    SysJobcatgoryBean.PagelistBean db = mDictionaryBeans.get(i);
                    if ("1".equals(db.getIsChecked())) {
                        post_type = post_type + db.getCcode() + ",";
                    }
                }

                if (!TextUtils.isEmpty(post_type) && post_type.length() - 1 >= 0) {
                    post_type = post_type.substring(0, post_type.length() - 1);
                }
                // initData runs again before initNet, rebuilding the adapter around the same data
                // list and re-reading the location; page 0 is then requested with the new filter.
                pageIndex = 0;
                autoRefresh();
                initData();
                initNet();
            }
        });
        TextView worktype_cancel = (TextView) popView.findViewById(R.id.worktype_cancel);
        // Cancel only closes the popup. Toggles made on the beans stay, but post_type keeps its
        // last confirmed value.
        worktype_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissPop();
            }
        });
        worktype_recycler = (RecyclerView) popView.findViewById(R.id.worktype_recycler);
        // Four category cells per row.
        GridLayoutManager layoutManage = new GridLayoutManager(getActivity(), 4);
        worktype_recycler.setLayoutManager(layoutManage);

        workTypeAdapter = new WorkTypeAdapter(mContext, mDictionaryBeans, R.layout.item_only_text);
        workTypeAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Flips the tapped bean between "0" and "1" and gives every entry whose name
                // matches it the same new state.
                if (mDictionaryBeans != null && mDictionaryBeans.size() > 0) {
                    SysJobcatgoryBean.PagelistBean db = mDictionaryBeans.get(position);
                    String newState = "0".equals(db.getIsChecked()) ? "1" : "0";
                    for (int i = 0; i < mDictionaryBeans.size(); i++) {
                        if (db.getCname().equals(mDictionaryBeans.get(i).getCname())) {
                            mDictionaryBeans.get(i).setIsChecked(newState);
                        }
                    }
                    workTypeAdapter.notifyDataSetChanged();
                }
            }
        });
        worktype_recycler.setAdapter(workTypeAdapter);

        worktype_pop = new PopupWindow(popView, ScreenUtils.getScreenWidth(getActivity()), ViewGroup.LayoutParams.WRAP_CONTENT);
        worktype_pop.setFocusable(true);
        worktype_pop.setOutsideTouchable(true);
        // A background drawable is set so that outside touches dismiss the popup, which older
        // Android versions require.
        worktype_pop.setBackgroundDrawable(new BitmapDrawable());
        worktype_pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                view_bg.setVisibility(View.GONE);
                // The radio group's listener is detached before clearCheck, because clearing would
                // otherwise fire onCheckedChanged; setmMapRgListener attaches it again afterwards.
                mlistChoose.upType();
                mlistChoose.mMapRg.setOnCheckedChangeListener(null);
                mlistChoose.mMapRg.clearCheck();
                mlistChoose.setmMapRgListener();
            }
        });
        worktype_pop.showAsDropDown(mlistChoose, 0, 0);

    }

    @Override
    public void getSysJobcatgoryList(SysJobcatgoryBean sysJobcatgoryBean) {
        // Closes the loading dialog shown when the popup was requested. A null or empty answer
        // leaves the cache unchanged and opens no popup.
        if (loadingDiaLog != null && loadingDiaLog.isShowing()) {
            loadingDiaLog.dismiss();
        }
        if (sysJobcatgoryBean != null && sysJobcatgoryBean.getPagelist() != null && sysJobcatgoryBean.getPagelist().size() > 0) {
            // Entries are copied into mTypeBean rather than replacing the reference, so the list
            // instance passed to the popup stays the same.
            mTypeBean.clear();
            for (int i = 0; i < sysJobcatgoryBean.getPagelist().size(); i++) {
                mTypeBean.add(sysJobcatgoryBean.getPagelist().get(i));
            }
            showWorktypePop(mTypeBean);
        }

    }

    /**
     * Dismissing also runs the popup's dismiss listener, which resets the sort bar's radio group.
     */
    protected void dismissPop() {
        view_bg.setVisibility(View.GONE);
        if (worktype_pop != null && worktype_pop.isShowing()) {
            worktype_pop.dismiss();
        }
    }

    @Override
    public void qrCode(final OddJobListBean.ListBean oddJobListBean) {
        // The share link is requested only inside the login callback. shareType 1 makes
        // getCreateShareLink show the QR detail dialog for this row.
        startLogInForResult(new LogInRepository() {
            @Override
            public void logInSuccess() {
                loadingDiaLog = DialogUtils.showLoadingDialog(getActivity());
                shareJob = oddJobListBean;
                shareType = 1;
                if (mCreateShareViewModel == null) {
                    mCreateShareViewModel = new CreateShareViewModel(mContext, OddMarketListFragment.this, OddMarketListFragment.this);
                }
                mCreateShareViewModel.getCreateShareLink(oddJobListBean.getId(), "j");
            }
        });
    }

    @Override
    public void share(final OddJobListBean.ListBean oddJobListBean) {
        // Same flow as qrCode, but shareType 0 makes getCreateShareLink open the share popup
        // instead.
        startLogInForResult(new LogInRepository() {
            @Override
            public void logInSuccess() {
                loadingDiaLog = DialogUtils.showLoadingDialog(getActivity());
                shareJob = oddJobListBean;
                shareType = 0;
                if (mCreateShareViewModel == null) {
                    mCreateShareViewModel = new CreateShareViewModel(mContext, OddMarketListFragment.this, OddMarketListFragment.this);
                }
                mCreateShareViewModel.getCreateShareLink(oddJobListBean.getId(), "j");
            }
        });
    }

    @Override
    public void invite(OddJobListBean.ListBean oddJobListBean) {
        // Unlike share and QR, invite is not gated by login; it passes only the job id.
        Intent intent = new Intent();
        intent.putExtra("id", oddJobListBean.getId());
        ActivityNavigator.navigator().navigateTo(InvitingEmployeesActivity.class, intent);
    }

    @Override
    public void getCreateShareLink(CreateShareBean createShareBean) {
        // The loading dialog closes first, and a null shareJob shows nothing. shareType 0 opens
        // the share popup with title, description, link and logo; other values show a detail
        // dialog built from a new OddJobDetailBean that carries only title, logo, name and
        // nickname plus the link.
        if (loadingDiaLog != null && loadingDiaLog.isShowing()) {
            loadingDiaLog.dismiss();
        }
        if (shareJob != null) {
            if (shareType == 0) {
                UmengSharePop.Builder(getActivity()).setShareData(shareJob.getTask_title(), shareJob.getTask_description(), createShareBean.getSharelink(), shareJob.getLogo()).open();
            } else {
                OddJobDetailDialog oddJobDetailDialog = new OddJobDetailDialog(mContext);
                OddJobDetailBean oddJobDetailBean = new OddJobDetailBean();
                oddJobDetailBean.setTask_title(shareJob.getTask_title());
                oddJobDetailBean.setLogo(shareJob.getLogo());
                oddJobDetailBean.setName(shareJob.getName());
                oddJobDetailBean.setNickname(shareJob.getNickname());
                oddJobDetailDialog.setOddJobDetailBean(oddJobDetailBean);
                oddJobDetailDialog.setShareLink(createShareBean.getSharelink());
                oddJobDetailDialog.show();
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Only ll_search is registered with this listener. It opens the search screen with page
        // set to 1, started from the context rather than through the navigator.
        switch (view.getId()) {
            case R.id.ll_search:
                //搜索界面
                Intent intent = new Intent(getActivity(), SearchOddMarketListActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("page", 1);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
                break;
            default:
                break;

        }
    }
}
