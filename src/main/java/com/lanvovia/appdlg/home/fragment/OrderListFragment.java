/*
 * Shows a paged odd-job list with pull-to-refresh and load-more, ten items per page, in one of two
 * layouts: the full home layout (title bar, banner, category tabs, sort selector) or, when the
 * isFromOther argument is set, the bare list. Every list request builds an OddJobListParamsBean
 * from the chosen sort, the post type and a location taken in a fixed order: the cached selected
 * city, then the app's current map location, then fixed fallback coordinates. Results come back
 * through the presenter callbacks getListData, requestError and logInError, which stop the spinner
 * and end the load-more state. The fields pageIndex, isLoadMoreRequest, postType,
 * sort_field/sort_order and the last requested longitude/latitude are shared by these paths, and
 * onResume compares the coordinates to decide whether to reload.
 */
package com.lanvovia.appdlg.home.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.common.string.LogUtils;
import com.common.sys.ActivityNavigator;
import com.common.utils.RxBus;
import com.common.view.convenientbanner.ConvenientBanner;
import com.common.view.convenientbanner.holder.CBViewHolderCreator;
import com.common.view.convenientbanner.listener.OnItemClickListener;
import com.common.view.loadmore.BaseLoadMoreHeaderOrderListAdapter;
import com.lanvovia.appdlg.R;
import com.lanvovia.appdlg.app.MApp;
import com.lanvovia.appdlg.base.BaseFragment;
import com.lanvovia.appdlg.home.activity.HomeActivity;
import com.lanvovia.appdlg.home.activity.MoreTypeActivity;
import com.lanvovia.appdlg.home.activity.OddJobDetailActivity;
import com.lanvovia.appdlg.home.activity.OrderListActivity;
import com.lanvovia.appdlg.home.activity.QrCodeScanningActivity;
import com.lanvovia.appdlg.home.activity.SearchActivity;
import com.lanvovia.appdlg.home.activity.SelectCityActivity;
import com.lanvovia.appdlg.home.adapter.OrderListAdapter;
import com.lanvovia.appdlg.utils.ToastUtils;
import com.lanvovia.appdlg.view.DlgMapView;
import com.lanvovia.appdlg.view.ListDataChoose;
import com.lanvovia.appdlg.view.MyNestedScrollParent;
import com.lanvovia.appdlg.view.MyTabLayout;
import com.lanvovia.appdlg.view.OrderListImageHolderView;
import com.lanvovia.appdlg.web.DefaultWebActivity;
import com.lanvovia.data.common.model.SysBannerBean;
import com.lanvovia.data.common.model.SysJobcatgoryBean;
import com.lanvovia.data.home.model.OddJobListBean;
import com.lanvovia.data.home.model.PreferenceBean;
import com.lanvovia.data.home.model.PreferencePyBean;
import com.lanvovia.data.model.MyMapLocation;
import com.lanvovia.data.model.OddJobListParamsBean;
import com.lanvovia.data.model.SelectCityMapLocation;
import com.lanvovia.viewmodel.common.GetSystemBannerViewModel;
import com.lanvovia.viewmodel.common.SysJobcatgoryViewModel;
import com.lanvovia.viewmodel.common.presenter.GetSystemBannerPresenter;
import com.lanvovia.viewmodel.common.presenter.SysJobcatgoryPresenter;
import com.lanvovia.viewmodel.home.OddJobListViewModel;
import com.lanvovia.viewmodel.home.UserpreferenceViewModel;
import com.lanvovia.viewmodel.home.presenter.OddJobListPresenter;
import com.lanvovia.viewmodel.home.presenter.UserPreferencePyPresenter;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Acts as the presenter for four view models, each built with this fragment passed as both of its
 * trailing arguments, and as the click, refresh and load-more listener of its own views.
 */
public class OrderListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, BaseLoadMoreHeaderOrderListAdapter.OnLoadMoreListener, OddJobListPresenter, View.OnClickListener, GetSystemBannerPresenter, SysJobcatgoryPresenter, UserPreferencePyPresenter {
    /**
     * The adapter is given this same list instance and reads from it, so changes made here appear
     * only after notifyDataSetChanged is called.
     */
    private List<OddJobListBean.ListBean> beans = new ArrayList<>();

    private ConvenientBanner mBanner;
    private GetSystemBannerViewModel mGetSystemBannerViewModel;
    private SwipeRefreshLayout mSwipeRefresh;
    private MyNestedScrollParent mSpScroll;
    private RecyclerView mRecyOrderList;
    private OrderListAdapter mOrderListAdapter;

    private OddJobListViewModel mOddJobListViewModel;
    private String conditionId;
    /**
     * Sent as post_type, as a comma-joined string of category codes. It comes from the arguments
     * when isFromOther is set. Otherwise it comes from the cached preference when logged in, or is
     * "" when logged out.
     */
    private String postType = "";
    /**
     * Sent as query_text only by bindData; the sort-change and onResume requests do not set it.
     */
    private String postName;
    /**
     * Zero-based page of the latest list request. onRefresh resets it to 0, onLoadMore increments
     * it and requestError steps it back after a failed load-more.
     */
    private int pageIndex = 0;

    private DlgMapView mMapView;
    private TextView mTvChooseCity;
    /**
     * Chooses the bare-list layout, makes onCreateView load the list directly, and makes onResume
     * skip its location-driven reload.
     */
    private boolean isFromOther;

    private ImageView mIvScanQrCode;
    private ImageView mIvMap;
    private LinearLayout mLlSearch;
    private LinearLayout ll_title;//标题
    private LinearLayout mLlTabLayout;
    private MyTabLayout mTabLayout;
    private ListDataChoose mlistChoose;
    private SysJobcatgoryViewModel mSysJobcatgoryViewModel;

    private final List<SysJobcatgoryBean.PagelistBean> mDictionaryBean = new ArrayList<>();
    /**
     * Coordinates of the latest list request. Both start at -1, so onResume's comparison with a
     * real location fails and triggers the home tab's first list load, unless the location is
     * exactly (-1, -1).
     */
    private double latitude = -1, longitude = -1;
    /**
     * Set only by the sort selector, so they stay null until the user picks a sort. The default
     * option sets both to "". Later bindData and onResume requests reuse whatever was chosen.
     */
    private String sort_field, sort_order;
    private LinearLayoutManager layoutManager;
    private UserpreferenceViewModel dictionaryViewModel;
    /**
     * Reused by getDictionary, which empties it before each rebuild.
     */
    private StringBuilder myOddJobsPreference = new StringBuilder();
    private SelectCityMapLocation cityMapLocation;
    private MyMapLocation mapLocation;
    /**
     * Request code passed when opening SelectCityActivity; onActivityResult does not check it.
     * onResume rereads the cached city instead.
     */
    private static final int TO_SELECT_CITY = 1;
    private String isform;
    private Subscription mLoginSubscription, mLogoutSubscription;
    // On the window's observer, which outlives this view; removed in onDestroyView.
    private ViewTreeObserver.OnScrollChangedListener mOnScrollChangedListener;
    /**
     * True while a load-more request is outstanding, so requestError knows whether pageIndex must
     * be stepped back. getListData and requestError clear it.
     */
    private boolean isLoadMoreRequest;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_order_list, null);
        // Arguments are read before initView, because initView uses isFromOther and isform to
        // choose visibility and the adapter mode.
        Bundle bundle = getArguments();
        if (bundle != null) {
            conditionId = bundle.getString("conditionId");
            postType = bundle.getString("postType");
            postName = bundle.getString("postName");
            isFromOther = bundle.getBoolean("isFromOther");
            isform = bundle.getString("isform");
            LogUtils.i("isForm前==" + isform);
        }
        //初始化界面
        initView(inflate);
        //初始化事件
        initListener();
        // With isFromOther the list is requested at once. Otherwise initType fetches categories,
        // banner and preferences, and the first list request happens in onResume.
        if (isFromOther) {
            //先加载数据
            autoRefresh();
            bindData();
        } else {
            initType();
        }


        return inflate;
    }

    private void initView(View inflate) {
        // The map view is taken only when the host is HomeActivity; under any other host it stays
        // null.
        if (mActivity instanceof HomeActivity) {
            mMapView = ((HomeActivity) mActivity).getMapView();
        }
        mSwipeRefresh = (SwipeRefreshLayout)
                inflate.findViewById(R.id.swipe_refresh);
        mSpScroll = (MyNestedScrollParent) inflate.findViewById(R.id.sp_scroll);
        mRecyOrderList = (RecyclerView) inflate.findViewById(R.id.recy_list);
        ll_title = (LinearLayout) inflate.findViewById(R.id.ll_title);//标题
        mLlTabLayout = inflate.findViewById(R.id.ll_tablayout);
        mlistChoose = inflate.findViewById(R.id.list_choose);
        mTvChooseCity = ll_title.findViewById(R.id.tv_choose_city);
        mIvMap = ll_title.findViewById(R.id.iv_map);
        mIvScanQrCode = ll_title.findViewById(R.id.iv_scan_qr_code);
        mLlSearch = ll_title.findViewById(R.id.ll_search);

        //添加LinearLayoutManager
        layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setAutoMeasureEnabled(true);
        mRecyOrderList.setLayoutManager(layoutManager);
        // The RecyclerView itself does not take part in nested scrolling. The scroll listener
        // below reads the offset of mSpScroll, and the layout manager's item positions only when
        // the tab strip is hidden.
        mRecyOrderList.setNestedScrollingEnabled(false);
        mRecyOrderList.setHasFixedSize(true);

        mSwipeRefresh.setColorSchemeColors(getResources().getColor(R.color.app_main_color));

        mOrderListAdapter = new OrderListAdapter(mContext, mRecyOrderList, beans,
                R.layout.item_order_list);

        mRecyOrderList.setAdapter(mOrderListAdapter);
        // The isform argument reaches the adapter only when it is non-empty; otherwise the adapter
        // keeps its own default.
        if (!TextUtils.isEmpty(isform)) {
            mOrderListAdapter.setIsForm(isform);
        }

        mBanner = (ConvenientBanner) inflate.findViewById(R.id.banner);
        mTabLayout = (MyTabLayout) inflate.findViewById(R.id.tablayout_employee);
        // The banner is not made visible here; getSystemBanner shows or hides it once banner data
        // arrives.
        if (isFromOther) {
            ll_title.setVisibility(View.GONE);
            mBanner.setVisibility(View.GONE);
            mLlTabLayout.setVisibility(View.GONE);
            mlistChoose.setVisibility(View.GONE);
        } else {
            ll_title.setVisibility(View.VISIBLE);
            mLlTabLayout.setVisibility(View.VISIBLE);
            mlistChoose.setVisibility(View.VISIBLE);
        }
        mapLocation = MApp.getInstance().getMapLocation();
        if (mapLocation != null) {
            // An empty city name shows "北京市"; a null location leaves the label as the layout
            // defines it.
            mTvChooseCity.setText(TextUtils.isEmpty(mapLocation.getCity()) ? "北京市" : mapLocation.getCity());
        }

        // Keeps pull-to-refresh enabled only while the content is at its top, so that a downward
        // drag in the middle of the list scrolls instead of refreshing.
        mSpScroll.getViewTreeObserver().addOnScrollChangedListener(mOnScrollChangedListener = new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {

                mSpScroll.setFocusable(true);
                mSpScroll.setFocusableInTouchMode(true);
                if (mSwipeRefresh != null) {
                    // A hidden tab strip means the bare-list layout. There the test uses the first
                    // completely visible item, and -1 (no item completely visible) also enables
                    // refresh.
                    if (mLlTabLayout.getVisibility() == View.GONE) {
                        int firstVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
                        if (firstVisibleItemPosition <= 0) {
                            mSwipeRefresh.setEnabled(true);
                        } else {
                            mSwipeRefresh.setEnabled(false);
                        }
                    } else {
                        // In the home layout the test uses the scroll parent's offset. For
                        // example, scrollY 0 enables refresh and scrollY 35 disables it.
                        int y = mSpScroll.getScrollY();
                        mSwipeRefresh.setEnabled(y == 0);
                    }

                }
            }
        });

        // Each sort choice restarts from page 0 and keeps sort_field/sort_order in fields for
        // later requests. Choice 0 clears the sort and leaves it unset on the params, 1 sorts by
        // sort_price in the direction given by sort, 2 by create_time descending, and 3 by
        // credit_count descending.
        mlistChoose.setOnCheckedChangeListener(new ListDataChoose.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(int checkedId, int sort) {
                mapLocation = MApp.getInstance().getMapLocation();
                cityMapLocation = (SelectCityMapLocation) mACache.getAsObject("select_city_map_location");
                OddJobListParamsBean oddJobListParamsBean = new OddJobListParamsBean();
                if (checkedId == 0) {
                    sort_field = "";
                    sort_order = "";
                } else if (checkedId == 1) {
                    sort_field = "sort_price";
                    oddJobListParamsBean.setSort_field(sort_field);
                    if (sort == 0) {//0就表示降序
                        sort_order = "desc";
                    } else {
                        sort_order = "asc";
                    }
                    oddJobListParamsBean.setSort_order(sort_order);
                } else if (checkedId == 2) {//新发布的
                    sort_field = "create_time";
                    sort_order = "desc";
                    oddJobListParamsBean.setSort_field(sort_field);
                    oddJobListParamsBean.setSort_order(sort_order);
                } else if (checkedId == 3) {

                    sort_field = "credit_count";
                    sort_order = "desc";
                    oddJobListParamsBean.setSort_field(sort_field);
                    oddJobListParamsBean.setSort_order(sort_order);
                }
                // The page is reset before the request, so getListData clears the old rows instead
                // of appending to them.
                pageIndex = 0;
                autoRefresh();
                initOddJobListViewModel();
                // Longitude goes to x and latitude to y. The fields are updated too, so a later
                // onResume with the same location does not request the list again.
                if (cityMapLocation != null) {
                    longitude = cityMapLocation.getLongitude();
                    latitude = cityMapLocation.getLatitude();

                    oddJobListParamsBean.setX_coordinate(longitude);
                    oddJobListParamsBean.setY_coordinate(latitude);
                    oddJobListParamsBean.setPost_type(postType);

                    mOddJobListViewModel.getOddJobList(pageIndex, 10, oddJobListParamsBean);

                } else if (mapLocation != null) {
                    longitude = mapLocation.getLongitude();
                    latitude = mapLocation.getLatitude();
                    oddJobListParamsBean.setX_coordinate(longitude);
                    oddJobListParamsBean.setY_coordinate(latitude);
                    oddJobListParamsBean.setPost_type(postType);

                    mOddJobListViewModel.getOddJobList(pageIndex, 10, oddJobListParamsBean);
                } else {
                    // Fixed fallback coordinates, used when neither a selected city nor a current
                    // location is available.
                    oddJobListParamsBean.setX_coordinate(116.41475);
                    oddJobListParamsBean.setY_coordinate(39.911207);
                    oddJobListParamsBean.setPost_type(postType);
                    mOddJobListViewModel.getOddJobList(pageIndex, 10, oddJobListParamsBean);
                }
                // Both the list and the scroll parent return to the top, so the re-sorted first
                // page is visible.
                layoutManager.scrollToPositionWithOffset(0, 0);
                mSpScroll.scrollTo(0, 0);

            }
        });

        // A login or logout event reloads page 0 on the main thread. bindData then recomputes
        // postType for the new login state. Exceptions are caught and printed so that a failure
        // cannot break the event stream. Both subscriptions end in onDestroyView.
        mLoginSubscription = RxBus.get().register2("LOGIN_SUCCESS", String.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<String>() {
            @Override
            public void call(String str) {
                try {
                    onRefresh();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        mLogoutSubscription = RxBus.get().register2("LOGOUT_SUCCESS", String.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<String>() {
            @Override
            public void call(String str) {
                try {
                    onRefresh();

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

    }

    //初始化事件
    private void initListener() {
        // Attaches the listeners; it runs after initView, because the views and the adapter must
        // exist first.
        mSwipeRefresh.setOnRefreshListener(this);
        //设置上拉加载
        mOrderListAdapter.setOnLoadMoreListener(this);
        mTvChooseCity.setOnClickListener(this);
        mIvMap.setOnClickListener(this);
        mIvScanQrCode.setOnClickListener(this);
        mLlSearch.setOnClickListener(this);

        mOrderListAdapter.setOnItemClickListener(new BaseLoadMoreHeaderOrderListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position indexes beans directly. When the list is empty, that entry is the
                // placeholder bean that getListData inserts.
                OddJobListBean.ListBean listBean = beans.get(position);
                // Only the exact string "0" counts as full, so a null remaining count still opens
                // the detail screen.
                if (!"0".equals(listBean.getSurplus_recruit_number())) {
                    Intent intent = new Intent();
                    intent.putExtra("id", listBean.getId());
                    // The request code 4003 is matched in onActivityResult, which reloads the list
                    // when the detail screen returns the same code.
                    ActivityNavigator.navigator().navigateTo(OddJobDetailActivity.class, intent, 4003);
                } else {
                    ToastUtils.showShort(mContext, "该零工已满员");
                }
            }
        });


    }

    //获取orderType的数据
    private void initType() {
        // The view models are created lazily and reused on later calls. The category request
        // passes null as its argument.
        if (mSysJobcatgoryViewModel == null) {
            mSysJobcatgoryViewModel = new SysJobcatgoryViewModel(mContext, this, this);
        }
        mSysJobcatgoryViewModel.getSysJobcatgoryList(null);
        if (mGetSystemBannerViewModel == null) {
            mGetSystemBannerViewModel = new GetSystemBannerViewModel(mContext, this, this);
        }
        mGetSystemBannerViewModel.getSystemBanner();

        //获取用户偏好
        if (isLogIn() && !isFromOther) {
            if (dictionaryViewModel == null) {
                dictionaryViewModel = new UserpreferenceViewModel(mContext, this, this);
            }
            dictionaryViewModel.getUerPreferenceData(mACache.getAsString("my_user_id"));
        }

    }

    //初始化ViewModel，数据绑定
    private void bindData() {
        // postType is recomputed on every list request, except in the bare-list layout, which
        // keeps the value from its arguments.
        if (isLogIn()) {
            if (!isFromOther) {
                postType = TextUtils.isEmpty(mACache.getAsString("my_odd_job_preference")) ? ""
                        : mACache.getAsString("my_odd_job_preference");
            }

        } else {//未登录
            if (!isFromOther) {
                postType = "";
            }

        }
        // The location is reread on every call, so a city chosen elsewhere applies to the next
        // refresh or load-more.
        mapLocation = MApp.getInstance().getMapLocation();
        cityMapLocation = (SelectCityMapLocation) mACache.getAsObject("select_city_map_location");
        // This must run before getOddJobList, because it creates the view model on first use.
        initOddJobListViewModel();
        if (cityMapLocation != null) {
            longitude = cityMapLocation.getLongitude();
            latitude = cityMapLocation.getLatitude();

            OddJobListParamsBean oddJobListParamsBean = new OddJobListParamsBean();
            oddJobListParamsBean.setX_coordinate(longitude);
            oddJobListParamsBean.setY_coordinate(latitude);
            // Only bindData sends the postName argument as the query text.
            oddJobListParamsBean.setQuery_text(postName);
            oddJobListParamsBean.setPost_type(postType);
            oddJobListParamsBean.setSort_field(sort_field);
            oddJobListParamsBean.setSort_order(sort_order);

            mOddJobListViewModel.getOddJobList(pageIndex, 10, oddJobListParamsBean);
        } else if (mapLocation != null) {
            longitude = mapLocation.getLongitude();
            latitude = mapLocation.getLatitude();
            OddJobListParamsBean oddJobListParamsBean = new OddJobListParamsBean();
            oddJobListParamsBean.setX_coordinate(longitude);
            oddJobListParamsBean.setY_coordinate(latitude);
            oddJobListParamsBean.setQuery_text(postName);
            oddJobListParamsBean.setPost_type(postType);
            oddJobListParamsBean.setSort_field(sort_field);
            oddJobListParamsBean.setSort_order(sort_order);
            mOddJobListViewModel.getOddJobList(pageIndex, 10, oddJobListParamsBean);
        } else {
            OddJobListParamsBean oddJobListParamsBean = new OddJobListParamsBean();
            oddJobListParamsBean.setX_coordinate(116.41475);
            oddJobListParamsBean.setY_coordinate(39.911207);
            oddJobListParamsBean.setQuery_text(postName);
            oddJobListParamsBean.setPost_type(postType);
            oddJobListParamsBean.setSort_field(sort_field);
            oddJobListParamsBean.setSort_order(sort_order);
            mOddJobListViewModel.getOddJobList(pageIndex, 10, oddJobListParamsBean);
        }


    }


    /**
     * On the first call this creates the view model. Later calls keep the same instance and call
     * its onDestroy before the caller issues a new request through it.
     */
    private void initOddJobListViewModel() {
        if (mOddJobListViewModel == null) {
            mOddJobListViewModel = new OddJobListViewModel(getActivity(), this, this);
        } else {
            mOddJobListViewModel.onDestroy();
        }
    }

    /**
     * Shows the spinner only. Setting refreshing from code does not call onRefresh, so each caller
     * issues its own request. The call is posted to the view's queue so it runs after the current
     * pass, for example when called from onCreateView before the layout is attached.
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

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The listener was added to mSpScroll's observer in initView and is removed here with the
        // same reference.
        mSpScroll.getViewTreeObserver().removeOnScrollChangedListener(mOnScrollChangedListener);
        // The RxBus subscriptions are created in initView on every view creation, so they end with
        // the view.
        if (mLoginSubscription != null) {
            mLoginSubscription.unsubscribe();
        }
        if (mLogoutSubscription != null) {
            mLogoutSubscription.unsubscribe();
        }
        if (mOddJobListViewModel != null) {
            mOddJobListViewModel.onDestroyView();
        }
        if (mGetSystemBannerViewModel != null) {
            mGetSystemBannerViewModel.onDestroyView();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mOddJobListViewModel != null) {
            mOddJobListViewModel.onDestroy();
        }
        if (mGetSystemBannerViewModel != null) {
            mGetSystemBannerViewModel.onDestroy();
        }


    }


    /**
     * Loads page 0 for pull-to-refresh, the login and logout events, preference changes and detail
     * returns.
     */
    @Override
    public void onRefresh() {
        isLoadMoreRequest = false;
        pageIndex = 0;
        bindData();
    }

    /**
     * Loads the next page. For example, with pageIndex 2 this requests page 3, and getListData
     * appends it to the existing rows.
     */
    @Override
    public void onLoadMore() {
        isLoadMoreRequest = true;
        pageIndex += 1;
        bindData();
    }

    /**
     * A failed load-more steps pageIndex back so the next onLoadMore requests the same page again.
     * For example, if page 3 fails, pageIndex returns to 2. The spinner and the adapter's
     * load-more state are then cleared.
     */
    @Override
    public void requestError(String msg) {
        super.requestError(msg);
        if (isLoadMoreRequest && pageIndex > 0) {
            pageIndex -= 1;
        }
        isLoadMoreRequest = false;
        if (mSwipeRefresh.isRefreshing()) {
            mSwipeRefresh.setRefreshing(false);
        }
        mOrderListAdapter.completeLoadMore();
        mOrderListAdapter.setLoading(false);

    }

    @Override
    public void logInError() {
        // Clears the spinner and the load-more state the same way as requestError, without
        // changing pageIndex or isLoadMoreRequest.
        super.logInError();
        if (mSwipeRefresh.isRefreshing()) {
            mSwipeRefresh.setRefreshing(false);
        }
        mOrderListAdapter.completeLoadMore();

        mOrderListAdapter.setLoading(false);

    }


    /**
     * Reads the private field "mView" of TabLayout.Tab through reflection to get the tab's view.
     * It returns null when the field or the tab cannot be read.
     */
    public View getTabView(int index) {
        View tabview = null;
        TabLayout.Tab tab = mTabLayout.getTabAt(index);
        try {
            Field field = TabLayout.Tab.class.getDeclaredField("mView");
            field.setAccessible(true);
            return (View) field.get(tab);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tabview;
    }


    /**
     * A category bean gives a tab with that category's image and name, which opens
     * OrderListActivity filtered by its code. A null bean gives the "更多" tab, which opens
     * MoreTypeActivity with the full category list.
     */
    private View setTabView(final SysJobcatgoryBean.PagelistBean dictionaryBean) {
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.item_order_type, null);
        ImageView mIvType = v.findViewById(R.id.iv_type);
        TextView mTvType = v.findViewById(R.id.tv_type);
        if (dictionaryBean != null) {
            // The launcher icon serves as both the placeholder and the error image; the loaded
            // image is cached on disk.
            Glide.with(mContext).load(dictionaryBean.getPhotourl()).error(R.mipmap.ic_launcher)
                    .diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.mipmap.ic_launcher).into(mIvType);
            mTvType.setText(dictionaryBean.getCname());
        } else {
            mIvType.setBackgroundResource(R.mipmap.more_type);
            mTvType.setText("更多");
        }

        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dictionaryBean != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("postType", dictionaryBean.getCcode());
                    bundle.putString("title", dictionaryBean.getCname());
                    // "feilei" is passed as isform, and the new screen's adapter receives it
                    // through initView.
                    bundle.putString("isform", "feilei");
                    ActivityNavigator.navigator().navigateTo(OrderListActivity.class, bundle);
                } else {
                    Bundle bundle = new Bundle();
                    // The cast holds because mDictionaryBean is an ArrayList.
                    bundle.putSerializable("dictionaryBean", (Serializable) mDictionaryBean);
                    ActivityNavigator.navigator().navigateTo(MoreTypeActivity.class, bundle);
                }
            }
        });
        return v;
    }


    @Override
    public void onClick(View v) {
        // Handles the four title-bar views registered in initListener.
        int id = v.getId();
        if (id == R.id.tv_choose_city) {
            // The result is not handled in onActivityResult. onResume picks up the newly cached
            // city and reloads when its coordinates differ.
            ActivityNavigator.navigator().navigateTo(SelectCityActivity.class, TO_SELECT_CITY);
        } else if (id == R.id.iv_map) {
            // The map and search actions run only when the parent fragment is an OrderFragment;
            // under any other parent nothing happens.
            if (getParentFragment() instanceof OrderFragment) {
                ((OrderFragment) getParentFragment()).toOrderMap(false);
            }
        } else if (id == R.id.ll_search) {
            if (getParentFragment() instanceof OrderFragment) {
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("page", 1);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        } else if (id == R.id.iv_scan_qr_code) {
            RxPermissions rxPermissions = new RxPermissions(mActivity);
            // RxPermissions emits a single true only when all requested permissions are granted;
            // otherwise the camera-permission toast is shown.
            rxPermissions.request("android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE")
                    .subscribe(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean granted) {
                            if (granted) {
                                ActivityNavigator.navigator().navigateTo(QrCodeScanningActivity.class);
                            } else {
                                Toast.makeText(mContext, "请开启摄像头权限", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must equal 4003. That is the request code used when opening
        // OddJobDetailActivity, and the detail screen must also return it as the result code.
        if (requestCode == 4003 && resultCode == 4003) {
            autoRefresh();
            onRefresh();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A preference change is applied once: the list reloads only when the setting is "true"
        // and the ok flag is "1", and the flag is reset to "0" so later resumes do not reload
        // again.
        String isPreference = mACache.getAsString("preference_user_setting");
        String isRefresh = mACache.getAsString("preference_user_ok");
        if (!TextUtils.isEmpty(isPreference)
                && !TextUtils.isEmpty(isRefresh)
                && isRefresh.equals("1")
                && "true".equals(isPreference)) {
            //修改偏好后的回调
            onRefresh();
            mACache.put("preference_user_ok", "0");

        }

        // In the bare-list layout nothing below runs, so that screen reloads only through refresh,
        // load-more and the events.
        if (!isFromOther) {
            if (isLogIn()) {//已登录
                if (!isFromOther) {
                    postType = TextUtils.isEmpty(mACache.getAsString("my_odd_job_preference")) ? ""
                            : mACache.getAsString("my_odd_job_preference");
                }
            } else {//未登录
                postType = "";
            }
            // The cached selected city takes priority over the current location, the same order
            // the request builders use.
            cityMapLocation = (SelectCityMapLocation) mACache.getAsObject("select_city_map_location");
            if (cityMapLocation != null) {
                mTvChooseCity.setText(TextUtils.isEmpty(cityMapLocation.getCity()) ? "北京市" : cityMapLocation.getCity());
                boolean sameFlag = false;
                // The coordinates are compared exactly. For example, returning from another screen
                // with the same cached city gives equal values and no reload, while a newly chosen
                // city reloads page 0 and scrolls to the top.
                if (cityMapLocation.getLongitude() == longitude && cityMapLocation.getLatitude() == latitude) {
                    sameFlag = true;
                }
                if (!sameFlag) {
                    autoRefresh();
                    initOddJobListViewModel();
                    longitude = cityMapLocation.getLongitude();
                    latitude = cityMapLocation.getLatitude();
                    pageIndex = 0;

                    OddJobListParamsBean oddJobListParamsBean = new OddJobListParamsBean();
                    oddJobListParamsBean.setX_coordinate(longitude);
                    oddJobListParamsBean.setY_coordinate(latitude);
                    oddJobListParamsBean.setPost_type(postType);
                    oddJobListParamsBean.setSort_field(sort_field);
                    oddJobListParamsBean.setSort_order(sort_order);
                    mOddJobListViewModel.getOddJobList(pageIndex, 10, oddJobListParamsBean);
                    layoutManager.scrollToPositionWithOffset(0, 0);
                    mSpScroll.scrollTo(0, 0);

                }
            } else {
                mapLocation = MApp.getInstance().getMapLocation();
                if (mapLocation != null) {
                    mTvChooseCity.setText(TextUtils.isEmpty(mapLocation.getCity()) ? "北京市" : mapLocation.getCity());

                    boolean sameFlag = false;
                    if (mapLocation.getLongitude() == longitude && mapLocation.getLatitude() == latitude) {
                        sameFlag = true;
                    }
                    if (!sameFlag) {
                        autoRefresh();
                        initOddJobListViewModel();
                        longitude = mapLocation.getLongitude();
                        latitude = mapLocation.getLatitude();
                        pageIndex = 0;

                        OddJobListParamsBean oddJobListParamsBean = new OddJobListParamsBean();
                        oddJobListParamsBean.setX_coordinate(longitude);
                        oddJobListParamsBean.setY_coordinate(latitude);
                        oddJobListParamsBean.setPost_type(postType);
                        oddJobListParamsBean.setSort_field(sort_field);
                        oddJobListParamsBean.setSort_order(sort_order);
                        mOddJobListViewModel.getOddJobList(pageIndex, 10, oddJobListParamsBean);
                        layoutManager.scrollToPositionWithOffset(0, 0);
                        mSpScroll.scrollTo(0, 0);

                    }
                } else {
                    // With neither a city nor a location there are no coordinates to compare, so
                    // every resume reloads page 0 at the fallback coordinates.
                    autoRefresh();
                    initOddJobListViewModel();
                    pageIndex = 0;
                    OddJobListParamsBean oddJobListParamsBean = new OddJobListParamsBean();
                    oddJobListParamsBean.setX_coordinate(116.41475);
                    oddJobListParamsBean.setY_coordinate(39.911207);
                    oddJobListParamsBean.setPost_type(postType);
                    oddJobListParamsBean.setSort_field(sort_field);
                    oddJobListParamsBean.setSort_order(sort_order);
                    mOddJobListViewModel.getOddJobList(pageIndex, 10, oddJobListParamsBean);
                    layoutManager.scrollToPositionWithOffset(0, 0);
                    mSpScroll.scrollTo(0, 0);
                }
            }
        }
    }

    //获取零工列表
    @Override
    public void getListData(OddJobListBean dataBeans) {
        // Page 0 replaces the rows (this also drops an earlier placeholder), and any other page
        // appends. The response list is added as returned.
        isLoadMoreRequest = false;
        if (pageIndex == 0) {
            beans.clear();
        }
        beans.addAll(dataBeans.getList());
        mOrderListAdapter.notifyDataSetChanged();
        if (mSwipeRefresh.isRefreshing()) {
            mSwipeRefresh.setRefreshing(false);
        }
        // The placeholder is added only when the list is still empty after appending. For example,
        // an empty page 0 shows "暂无数据", adds one empty bean so the adapter has a row to draw, and
        // stops the scroll parent from scrolling. An empty later page leaves the existing rows as
        // they are.
        if (beans.size() <= 0) {
            mSpScroll.setNoScroll(true);
            Toast.makeText(mContext, "暂无数据", Toast.LENGTH_SHORT).show();
            OddJobListBean.ListBean bean = new OddJobListBean.ListBean();
            beans.add(bean);
            mOrderListAdapter.notifyDataSetChanged();
        } else {
            mSpScroll.setNoScroll(false);
        }
        // The load-more state is ended after every response, so the next scroll to the bottom can
        // trigger onLoadMore again.
        mOrderListAdapter.completeLoadMore();
        mOrderListAdapter.setLoading(false);
    }

    //获取轮播图列表
    @Override
    public void getSystemBanner(SysBannerBean sysBannerBean) {

        // The banner is shown only when there are images and the home layout is in use; it is
        // hidden otherwise.
        final List<SysBannerBean.PagelistBean> banners = sysBannerBean.getPagelist();

        // The image URLs are collected in the same order as banners, so a click position maps back
        // to the matching tourl and desc.
        if (banners != null && banners.size() > 0 && !isFromOther) {
            mBanner.setVisibility(View.VISIBLE);

            List<String> list = new ArrayList<>();
            for (SysBannerBean.PagelistBean pagelistBean : banners) {
                list.add(pagelistBean.getBannerurl());
            }
            mBanner.setPages(
                    new CBViewHolderCreator() {
                        @Override
                        public OrderListImageHolderView createHolder() {
                            return new OrderListImageHolderView();
                        }
                    }, list)
                    .startTurning(2000)//设置滚动的时间间隔
                    .setPointViewVisible(true)
                    .setOnItemClickListener(new OnItemClickListener() {
                        @Override
                        public void onItemClick(final int position) {
                            Bundle bundleH5 = new Bundle();
                            bundleH5.putString("H5_URL", banners.get(position).getTourl());
                            bundleH5.putString("TITLE_NAME", TextUtils.isEmpty(banners.get(position).getDesc()) ? "" : banners.get(position).getDesc());
                            bundleH5.putBoolean("FROM_BANNER", true);
                            ActivityNavigator.navigator().navigateTo(DefaultWebActivity.class, bundleH5);
                        }
                    })
                    .setPageIndicator(new int[]{R.mipmap.service_unfoncus, R.mipmap.service_focused})
                    //设置指示器的方向
                    .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);

            // A single image does not rotate or loop.
            if (list.size() == 1) {
                mBanner.stopTurning();
                mBanner.setCanLoop(false);
            }
            // One page is kept on each side of the current one.
            mBanner.getViewPager().setOffscreenPageLimit(1);

        } else {
            mBanner.setVisibility(View.GONE);
        }

    }

    @Override
    public void getSysJobcatgoryList(SysJobcatgoryBean sysJobcatgoryBean) {
        // The full category list is copied first, so the "更多" screen receives it even when too few
        // categories exist for tabs. The copy is taken before the removal below, so it keeps a
        // leading "全部" entry.
        mDictionaryBean.clear();
        if (sysJobcatgoryBean.getPagelist() != null) {
            mDictionaryBean.addAll(sysJobcatgoryBean.getPagelist());
        }
        // At least four categories are needed for the four fixed tabs; with fewer, no tabs are
        // added.
        if (sysJobcatgoryBean.getPagelist() == null || sysJobcatgoryBean.getPagelist().size() < 4) {
            return;
        }
        // A leading "全部" entry is dropped before the tabs are built, and then four must still
        // remain.
        if (sysJobcatgoryBean.getPagelist().get(0).getCname().equals("全部")) {
            sysJobcatgoryBean.getPagelist().remove(0);
        }
        if (sysJobcatgoryBean.getPagelist().size() < 4) {
            return;
        }

        //写死标题
        for (int i = 0; i <= 3; i++) {
            // The tab views come from setTabView: four category tabs, then a "更多" tab with a null
            // bean.
            TabLayout.Tab tab = mTabLayout.newTab()
                    .setCustomView(setTabView(sysJobcatgoryBean.getPagelist().get(i)));
            mTabLayout.addTab(tab);
        }

        // 更多
        TabLayout.Tab tab = mTabLayout.newTab().setCustomView(setTabView(null));
        mTabLayout.addTab(tab);

        // The five tab views are resized to equal widths with no padding, reading each view
        // through getTabView.
        for (int i = 0; i < 5; i++) {
            View child = getTabView(i);
            child.setPadding(0, 0, 0, 0);
            // Each tab gets a fifth of the screen width through integer division; for example,
            // 1080 px gives 216 px per tab.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels / 5, LinearLayout.LayoutParams.MATCH_PARENT);
            child.setLayoutParams(lp);
            child.invalidate();
        }
    }

    /**
     * 用户偏好
     */
    @Override
    public void getDictionary(PreferencePyBean preferencePyBean) {
        // Rebuilds the preference as a comma-joined list of the codes whose selected flag is "1".
        // For example, selected codes A and C give "A,C", and no selection gives "".
        myOddJobsPreference.setLength(0);
        for (PreferenceBean preferenceBean : preferencePyBean.getPagelist()) {
            if ("1".equals(preferenceBean.getSelected())) {

                if (TextUtils.isEmpty(myOddJobsPreference.toString())) {
                    myOddJobsPreference.append(preferenceBean.getCcode());
                } else {
                    // A comma goes before every code except the first, so the string never starts
                    // with one.
                    myOddJobsPreference.append("," + preferenceBean.getCcode());
                }
            }
        }
        // The new string is cached and becomes postType. bindData and onResume read the cached
        // value back for logged-in users.
        mACache.remove("my_odd_job_preference");  //清空上一次的偏好
        mACache.put("my_odd_job_preference", myOddJobsPreference.toString());
        postType = myOddJobsPreference.toString();

    }


}
