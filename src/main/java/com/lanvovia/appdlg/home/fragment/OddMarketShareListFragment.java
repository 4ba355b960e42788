/*
 * Shows a paged list of odd jobs that may be passed on to agents, with a filter bar, popups for
 * work type and other filters, a city picker and a share action on each row. Each query is built
 * in initNet from fields that the filter bar, the popups, the city result and the stored location
 * set. Answers come back through the presenter callbacks: getListData fills or extends the list,
 * while requestError and logInError stop the spinners. A page index and a load-more flag are
 * shared between the scroll listener and these callbacks. The index drives whether a result
 * replaces the list or is appended to it, and is rolled back after a failed load-more.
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
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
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
import com.lanvovia.appdlg.home.activity.HomeActivity;
import com.lanvovia.appdlg.home.activity.MessageActivity;
import com.lanvovia.appdlg.home.activity.OddJobDetailActivity;
import com.lanvovia.appdlg.home.activity.QrCodeScanningActivity;
import com.lanvovia.appdlg.home.activity.SearchMarketShareActivity;
import com.lanvovia.appdlg.home.activity.SelectCityActivity;
import com.lanvovia.appdlg.home.adapter.OddJobMarketShareAdapter;
import com.lanvovia.appdlg.oddjob.view.AgentOrderShareDialog;
import com.lanvovia.appdlg.oddjob.view.AgentOrderShareJishijianDialog;
import com.lanvovia.appdlg.user.adapter.WorkTypeAdapter;
import com.lanvovia.appdlg.utils.ScreenUtils;
import com.lanvovia.appdlg.utils.ToastUtils;
import com.lanvovia.appdlg.view.DlgMapView;
import com.lanvovia.appdlg.view.OddMarketShareListDataChoose;
import com.lanvovia.data.common.model.SysJobcatgoryBean;
import com.lanvovia.data.home.model.OddJobListBean;
import com.lanvovia.data.home.model.OddJobMarketBean;
import com.lanvovia.data.home.model.OddJobMarketForwardBean;
import com.lanvovia.data.model.MyMapLocation;
import com.lanvovia.data.model.OddJobListParamsBean;
import com.lanvovia.viewmodel.common.SysJobcatgoryViewModel;
import com.lanvovia.viewmodel.common.presenter.SysJobcatgoryPresenter;
import com.lanvovia.viewmodel.home.OddJobListViewModel;
import com.lanvovia.viewmodel.home.OddJobSendViewModel;
import com.lanvovia.viewmodel.home.presenter.OddJobListPresenter;
import com.lanvovia.viewmodel.home.presenter.OddJobMarketPresenter;
import com.lanvovia.viewmodel.key.UserRole;
import com.lanvovia.viewmodel.oddjob.AgentOrderShareViewModel;
import com.lanvovia.viewmodel.oddjob.presenter.AgentOrderSharePresenter;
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
 * 兼职市场转单列表页面
 */
public class OddMarketShareListFragment extends BaseFragment implements
        OddJobMarketPresenter, OddJobListPresenter, SwipeRefreshLayout.OnRefreshListener, SysJobcatgoryPresenter, AgentOrderSharePresenter {


    /**
     * Request code for the city picker; onActivityResult acts only on a result that carries this
     * code.
     */
    private static final int TO_SELECT_CITY = 0x01;
    private SwipeRefreshLayout mSwipeRefresh;
    private RecyclerView mLvOddjobList;
    private ImageView mOddmarket_map, iv_oddmarket_message,mIvScanQrCode;
    private TextView mTvChooseCity;
    private LinearLayout ll_search;
    private OddJobMarketShareAdapter adapter;
    private RelativeLayout rela_top;
    //接口相关
    private int pageIndex = 0;
    /**
     * Set only by the load-more listener and cleared when any answer arrives, so the error
     * callbacks know whether to step pageIndex back.
     */
    private boolean isLoadingMore = false;
    /**
     * Stays at -1 when no location or LatLng is stored at start, and -1 is then sent as the
     * coordinates.
     */
    private double longitude = -1, latitude = -1;
    private OddJobListViewModel mOddJobListViewModel;
    private OddJobSendViewModel oddJobSendViewModel;
    private SysJobcatgoryViewModel sysJobcatgoryViewModel;
    private List<OddJobListBean.ListBean> data = new ArrayList<>();
    private int posion = -1;
    //地图相关
    private DlgMapView mMapView;
    /**
     * Stays false until the first list answer or error arrives; onResume skips its map-centre
     * check before then.
     */
    private boolean isFirstReqComplete = false;
    private MyMapLocation mapLocation, myMapLocation;
    //筛选相关
    private PopupWindow select_pop;
    /**
     * -1 means no pay-type filter, and initNet sends the value only when it is not -1; the select
     * popup maps 1, 2 and 3 to its three pay-type buttons.
     */
    private int cost_accounting_type = -1;
    /**
     * Both use -1 for no filter. sex is set to 3 by the popup's no-preference button, and since
     * that is not -1 it is still sent.
     */
    private int sex = -1, is_buy_insurance = -1;
    /**
     * Read by initNet as a third reason to send the sort fields; it is copied from the checkbox
     * only when the select popup's OK is pressed.
     */
    private boolean isSelectChengxin;
    //筛选
    private PopupWindow worktype_pop;
    private View view_bg;
    private String keyWord;
    private String provinceName, cityName, areaName;
    /**
     * Comma-joined category codes picked in the work-type popup; empty when nothing is picked.
     */
    private String post_type = "";
    /**
     * Empty until the filter bar picks newest or price, and sent only under the conditions checked
     * in initNet.
     */
    private String sort_field = "", sort_order = "";
    private WorkTypeAdapter workTypeAdapter;
    private RecyclerView worktype_recycler;
    /**
     * Job categories kept from the first fetch, so later openings of the work-type popup reuse
     * them and keep their checked flags.
     */
    private List<SysJobcatgoryBean.PagelistBean> mTypeBean = new ArrayList<>();

    private AgentOrderShareViewModel agentOrderShareViewModel;
    private Subscription loginSubscription, logoutSubscription;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The steps run in a fixed order. initView must bind mSwipeRefresh and mlistChoose before
        // initData and initNet use them, and initData must create the list view model before
        // initNet calls it.
        View inflate = inflater.inflate(R.layout.fragment_odd_market_share_list, null);
        initView(inflate);
        initData();
        initNet();
        initLister();
        return inflate;
    }


    private void initView(View inflate) {
        // A non-empty "postName" argument becomes the search keyword. Its presence hides the top
        // bar and the filter bar, so a keyword list cannot change its filters here.
        Bundle bundle = getArguments();
        if (bundle != null) {
            keyWord = bundle.getString("postName");
        }

        view_bg = inflate.findViewById(R.id.view_bg);
        view_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissPop();
            }
        });
        mSwipeRefresh = (SwipeRefreshLayout) inflate.findViewById(R.id.swipe_refresh);
        mLvOddjobList = (RecyclerView) inflate.findViewById(R.id.lv_oddjob_list);
        mOddmarket_map = (ImageView) inflate.findViewById(R.id.iv_oddmarket_map);
        mTvChooseCity = (TextView) inflate.findViewById(R.id.tv_choose_city);
        iv_oddmarket_message = (ImageView) inflate.findViewById(R.id.iv_oddmarket_message);
        ll_search = (LinearLayout) inflate.findViewById(R.id.ll_search);
        mIvScanQrCode = (ImageView) inflate.findViewById(R.id.iv_scan_qr_code);
        mlistChoose = (OddMarketShareListDataChoose) inflate.findViewById(R.id.list_choose);
        rela_top = (RelativeLayout) inflate.findViewById(R.id.rela_top);
        if (!TextUtils.isEmpty(keyWord)){
            rela_top.setVisibility(View.GONE);
            mlistChoose.setVisibility(View.GONE);
        }else{
            rela_top.setVisibility(View.VISIBLE);
            mlistChoose.setVisibility(View.VISIBLE);
        }
        // Filter bar handler. Items 0 and 3 toggle their popups and return without a request.
        // Items 1 and 2 set the sort, and they, or any other id, fall through to a fresh page-0
        // request.
        mlistChoose.setOnCheckedChangeListener(new OddMarketShareListDataChoose.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(int checkedId, int sort) {
                // Refreshed on every tap, although the handler itself does not read it afterwards.
                mapLocation = MApp.getInstance().getMapLocation();
                if (checkedId == 0) {
                    if (worktype_pop != null && worktype_pop.isShowing()) {
                        view_bg.setVisibility(View.GONE);
                        worktype_pop.dismiss();
                    } else if (select_pop != null && select_pop.isShowing()) {
                        view_bg.setVisibility(View.GONE);
                        select_pop.dismiss();
                    } else {
                        // The categories are fetched only once. An empty cache shows a loading
                        // dialog and asks the server, and getSysJobcatgoryList opens the popup
                        // when the answer arrives.
                        if (mTypeBean != null && mTypeBean.size() > 0) {
                            showWorktypePop(mTypeBean);
                        } else {
                            loadingDiaLog = DialogUtils.showLoadingDialog(mContext);
                            sysJobcatgoryViewModel = new SysJobcatgoryViewModel(getActivity(), OddMarketShareListFragment.this, OddMarketShareListFragment.this);
                            sysJobcatgoryViewModel.getSysJobcatgoryList(null);
                        }
                    }
                    return;
                } else if (checkedId == 1) {
                    dismissPop();
                    sort_field = "create_time";
                    sort_order = "desc";
                } else if (checkedId == 2) {
                    dismissPop();
                    sort_field = "sort_price";
                    // sort 0 gives a high-to-low price order; any other value gives low to high.
                    if (sort == 0) {
                        sort_order = "desc";//降序
                    } else {
                        sort_order = "asc";//升序
                    }
                } else if (checkedId == 3) {
                    // A second tap on this item while either popup is open closes that popup
                    // instead of opening the filter popup.
                    if (worktype_pop != null && worktype_pop.isShowing()) {
                        view_bg.setVisibility(View.GONE);
                        worktype_pop.dismiss();
                        return;
                    }
                    if (select_pop != null && select_pop.isShowing()) {
                        view_bg.setVisibility(View.GONE);
                        select_pop.dismiss();
                        return;
                    }
                    showSelectPop();
                    return;
                }
                // Starts again at page 0, shows the spinner and scrolls to the top before the
                // request, so the answer replaces the list from its first row.
                pageIndex = 0;
                autoRefresh();
                mLvOddjobList.scrollToPosition(0);
                initNet();

            }


        });

        mLvOddjobList.setLayoutManager(new LinearLayoutManager(mContext));
        // The map view exists only when the host is HomeActivity; onResume repeats that check
        // before it reads the map centre.
        if (mActivity instanceof HomeActivity) {
            mMapView = ((HomeActivity) mActivity).getMapView();
        }
        mapLocation = MApp.getInstance().getMapLocation();
        if (mapLocation != null) {
            // An empty city name falls back to the default city label. With no stored location,
            // the label keeps its layout text.
            mTvChooseCity.setText(TextUtils.isEmpty(mapLocation.getCity()) ? "北京市" : mapLocation.getCity());
        }
        // Login and logout both reload page 0. The subscriptions are kept so onDestroyView can end
        // them, and any exception in the reload is printed instead of being passed to the stream.
        loginSubscription = RxBus.get().register2("LOGIN_SUCCESS", String.class).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String string) {
                        try {
                            onRefresh();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
        logoutSubscription = RxBus.get().register2("LOGOUT_SUCCESS", String.class).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String string) {
                        try {
                            onRefresh();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void initData() {
        // The null checks let a repeat call from the popups keep the existing view models. The
        // adapter below is still built anew on every call, over the same data list.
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
        // Only shows the spinner; the matching request is started separately by initNet.
        autoRefresh();
        myMapLocation = MApp.getInstance().getMapLocation();
        if (myMapLocation != null) {
            // The coordinates are read only when both a map location and a LatLng are stored.
            // Province, city and area come from the location alone.
            if (MApp.getInstance().getMyLatLng() != null) {
                longitude = MApp.getInstance().getMyLatLng().longitude;
                latitude = MApp.getInstance().getMyLatLng().latitude;
            }
            provinceName = myMapLocation.getProvince();
            cityName = myMapLocation.getCity();
            areaName = myMapLocation.getDistrict();
        }
        adapter = new OddJobMarketShareAdapter(getActivity(), mLvOddjobList, data, R.layout.item_order_market_sharelist);
        adapter.setOnItemClickListener(new BaseLoadMoreHeaderAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                Intent intent = new Intent();
                intent.putExtra("isComeFrom", 3);
                // position indexes the shared data list, which getListData fills and clears.
                intent.putExtra("id", data.get(position).getId());
                ActivityNavigator.navigator().navigateTo(OddJobDetailActivity.class, intent);
            }
        });

        adapter.setBtnClick(new OddMarketShareListFragment.onBtnClick());
        mLvOddjobList.setAdapter(adapter);
        adapter.setOnLoadMoreListener(new BaseLoadMoreHeaderAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Moves to the next page before the request. A failed request steps pageIndex back
                // in requestError or logInError, so the same page is asked for again.
                isLoadingMore = true;
                pageIndex++;
                initNet();
            }
        });


    }


    /**
     * Handles the share button on a row. The job's pay type picks the dialog: "1" and "2" use one
     * dialog, "3" uses the other, and any other value shows nothing.
     */
    class onBtnClick implements OddJobMarketShareAdapter.onBtnClick {

        @Override
        public void shareDan(final OddJobListBean.ListBean couldOddJobsBean) {
            final String type = couldOddJobsBean.getCost_accounting_type();
            if ("1".equals(type) || "2".equals(type)) {
                final AgentOrderShareDialog dialog = new AgentOrderShareDialog(mContext, couldOddJobsBean);
                dialog.setOnConfirmOnClickListener(new AgentOrderShareDialog.OnConfirmOnClickListener() {
                    @Override
                    public void OnClick(View view, int wage_own_money, int wage_subordinate_money, int commission_own_money, int commission_subordinate_money) {
                        dialog.dismiss();
                        // The loading dialog shown here is also the signal agentOrderShare checks
                        // before it toasts and reloads.
                        loadingDiaLog = DialogUtils.showLoadingDialog(mContext);
                        // Created on first use and then reused for later shares.
                        if (agentOrderShareViewModel == null)
                            agentOrderShareViewModel = new AgentOrderShareViewModel(mContext, OddMarketShareListFragment.this, OddMarketShareListFragment.this);
                        agentOrderShareViewModel.agentOrderShare(couldOddJobsBean.getId(), type, wage_own_money, wage_subordinate_money, commission_own_money, commission_subordinate_money);
                    }
                });
                dialog.show();
            } else if ("3".equals(type)) {
                final AgentOrderShareJishijianDialog dialog = new AgentOrderShareJishijianDialog(mContext, couldOddJobsBean);
                dialog.setOnConfirmOnClickListener(new AgentOrderShareJishijianDialog.OnConfirmOnClickListener() {
                    @Override
                    public void OnClick(View view, int wage_own_money, int wage_subordinate_money, int commission_own_money, int commission_subordinate_money) {
                        dialog.dismiss();
                        loadingDiaLog = DialogUtils.showLoadingDialog(mContext);
                        if (agentOrderShareViewModel == null)
                            agentOrderShareViewModel = new AgentOrderShareViewModel(mContext, OddMarketShareListFragment.this, OddMarketShareListFragment.this);
                        agentOrderShareViewModel.agentOrderShare(couldOddJobsBean.getId(), type, wage_own_money, wage_subordinate_money, commission_own_money, commission_subordinate_money);
                    }
                });
                dialog.show();
            }
        }
    }

    private void autoRefresh() {
        if (mSwipeRefresh != null) {
            // Posted to the view's queue so the spinner is set after the layout has been attached.
            mSwipeRefresh.post(new Runnable() {
                @Override
                public void run() {
                    mSwipeRefresh.setRefreshing(true);
                }
            });
        }
    }


    private void initNet() {
        // Every query asks for agent_type 0 and is_allow_agent 1, ten rows per page.
        OddJobListParamsBean oddJobListParamsBean = new OddJobListParamsBean();
        oddJobListParamsBean.setAgent_type(0);
        oddJobListParamsBean.setIs_allow_agent(1);
        oddJobListParamsBean.setPost_type(post_type);
        // The sort fields are sent only when radio button 02 or 03 of the filter bar is checked,
        // or the checkbox flag is set. A sort picked earlier is dropped once the bar's check has
        // been cleared.
        if (mlistChoose.mRb02.isChecked() || mlistChoose.mRb03.isChecked() || isSelectChengxin) {
            oddJobListParamsBean.setSort_field(sort_field);
            oddJobListParamsBean.setSort_order(sort_order);
        }
        // Each of these filters is left out of the query while it holds -1.
        if (cost_accounting_type != -1) {
            oddJobListParamsBean.setCost_accounting_type(cost_accounting_type);
        }
        if (sex != -1) {
            oddJobListParamsBean.setSex(sex);
        }
        if (is_buy_insurance != -1) {
            oddJobListParamsBean.setIs_buy_insurance(is_buy_insurance);
        }
        // Coordinates are sent even when they are still -1, since no guard checks them.
        oddJobListParamsBean.setX_coordinate(longitude);
        oddJobListParamsBean.setY_coordinate(latitude);
        oddJobListParamsBean.setProvince_name(provinceName);
        oddJobListParamsBean.setCity_name(cityName);
        oddJobListParamsBean.setArea_name(areaName);
        oddJobListParamsBean.setQuery_text(keyWord);
        mOddJobListViewModel.getOddJobList(pageIndex, 10, oddJobListParamsBean);
    }


    private void initLister() {


        mOddmarket_map.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switching to the map only works when the parent fragment is an
                // OddMarketShareFragment; under any other parent the tap does nothing.
                if (getParentFragment() instanceof OddMarketShareFragment) {
                    ((OddMarketShareFragment) getParentFragment()).toOddMarketMap(false);
                }
            }
        });
        //选择城市
        mTvChooseCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The result comes back to onActivityResult under TO_SELECT_CITY.
                ActivityNavigator.navigator().navigateTo(SelectCityActivity.class, TO_SELECT_CITY);
            }
        });
        //个人消息
        iv_oddmarket_message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityNavigator.navigator().navigateTo(MessageActivity.class);
            }
        });
        //搜索
        ll_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent it = new Intent(getActivity(), SearchMarketShareActivity.class);
                Bundle bundle = new Bundle();
                // Opens the search screen on its keyword page (page 1).
                bundle.putInt("page", 1);
                it.putExtras(bundle);
                mContext.startActivity(it);


            }
        });

        mIvScanQrCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The scanner opens only when the camera and storage permissions are both granted;
                // otherwise a toast asks for the camera permission.
                RxPermissions rxPermissions = new RxPermissions(OddMarketShareListFragment.this.mActivity);
                rxPermissions.request(Manifest.permission.CAMERA,Manifest.permission.READ_EXTERNAL_STORAGE)
                        .subscribe(new Action1<Boolean>() {
                            @Override
                            public void call(Boolean aBoolean) {
                                if (aBoolean){
                                    ActivityNavigator.navigator().navigateTo(QrCodeScanningActivity.class);
                                }else{
                                    Toast.makeText(OddMarketShareListFragment.this.mContext,"请开启摄像头权限",Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
            }
        });
    }

    /**
     * List-market callbacks that this fragment leaves empty.
     */
    @Override
    public void getOddJobMarketList(List<OddJobMarketBean> homeMapListBeans) {

    }

    @Override
    public void getOddJobMarketSend(List<OddJobMarketForwardBean> homeMapListBeans) {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Ends the login and logout streams so they no longer call onRefresh on a view that has
        // been torn down.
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
        // Reloads page 0 with the current filters. It does not show the spinner itself: a swipe
        // shows it already, and the other callers rely on that or skip it.
        pageIndex = 0;
        initNet();
    }


    @Override
    public void requestError(String errorMsg) {
        super.requestError(errorMsg);
        // Every end of a request stops the spinner and the load-more footer and marks the first
        // request done, so onResume's map check can run.
        // A failed load-more rolls pageIndex back so the same page is requested again.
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
    public void logInError() {
        super.logInError();
        // Same clean-up as requestError, for a failed login check.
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
        // The list is asked again for the picked city. The picker gives no province or area, so
        // neither is sent.
        if (requestCode == TO_SELECT_CITY && resultCode == Activity.RESULT_OK && data != null) {
            mTvChooseCity.setText(TextUtils.isEmpty(data.getStringExtra("selectcity")) ? "北京市" : data.getStringExtra("selectcity"));
            // The city is read back from the label, so an empty extra sends the default label as
            // the city name.
            cityName = mTvChooseCity.getText().toString();
            provinceName = null;
            areaName = null;
            onRefresh();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A reload is due only when the setting is "true" and the flag is "1". Writing "0" after
        // the reload means later resumes skip it until the flag is set to "1" again.
        String isPreference = mACache.getAsString("preference_user_setting");
        LogUtils.i("isPreference==" + isPreference);
        String isRefresh = mACache.getAsString("preference_user_ok");
        LogUtils.i("isPreference22==" + isRefresh);
        if (!TextUtils.isEmpty(isPreference) && !TextUtils.isEmpty(isRefresh) && isRefresh.equals("1") && "true".equals(isPreference)) {
            onRefresh();
            mACache.put("preference_user_ok", "0");
        }
        // Runs only under HomeActivity after the first answer, because mMapView is set only under
        // that host.
        if (mActivity instanceof HomeActivity) {
            if (isFirstReqComplete) {
                LatLng latLng = mMapView.getCenterLatLng();
                mapLocation = MApp.getInstance().getMapLocation();
                if (mapLocation != null) {
                    // Rounds the map centre to six decimals with Locale.US, so the formatted text
                    // uses a dot that Double.parseDouble can read on any device locale.
                    DecimalFormat df = new DecimalFormat("0.000000", new DecimalFormatSymbols(Locale.US));
                    // The centre counts as the same place when both coordinates differ from the
                    // stored location by less than 0.001. For example, a longitude gap of 0.0004
                    // with a latitude gap of 0.002 still counts as moved.
                    boolean sameLocation = Math.abs(Double.parseDouble(df.format(latLng.longitude)) - mapLocation.getLongitude()) < 0.001 && Math.abs(Double.parseDouble(df.format(latLng.latitude)) - mapLocation.getLatitude()) < 0.001;
                    if (!sameLocation) {
                        // A missing role counts as 0; only the agent role gets the reload.
                        String role = ACache.get(mContext).getAsString("user_role");
                        int userRole = 0;
                        if (!TextUtils.isEmpty(role)) {
                            userRole = Integer.parseInt(role);
                        }
                        if (userRole == UserRole.agent.getRole()) {
                            pageIndex = 0;
                            // This query uses the map centre for its coordinates and leaves out
                            // the keyword, sort, post type and filters. The stored longitude and
                            // latitude fields stay as they were for later queries.
                            OddJobListParamsBean oddJobListParamsBean = new OddJobListParamsBean();
                            oddJobListParamsBean.setAgent_type(0);
                            oddJobListParamsBean.setIs_allow_agent(1);
                            oddJobListParamsBean.setX_coordinate(latLng.longitude);
                            oddJobListParamsBean.setY_coordinate(latLng.latitude);
                            oddJobListParamsBean.setProvince_name(provinceName);
                            oddJobListParamsBean.setCity_name(cityName);
                            oddJobListParamsBean.setArea_name(areaName);
                            mOddJobListViewModel.getOddJobList(pageIndex, 10, oddJobListParamsBean);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void getListData(OddJobListBean beans) {
        // Any answer ends the load-more footer, the load-more flag and the spinner, before the
        // checks below.
        adapter.completeLoadMore();
        isLoadingMore = false;
        if (mSwipeRefresh != null && mSwipeRefresh.isRefreshing()) {
            mSwipeRefresh.setRefreshing(false);
        }
        // An empty page after the first is ignored. For example, if page 3 comes back empty, the
        // list and pageIndex stay as they are, so the next load-more asks for page 4. An empty
        // page 0 does clear the list.
        if (beans == null || beans.getList() == null || (beans.getList().size() == 0 && pageIndex != 0)) {
            return;
        }
        // Page 0 replaces the rows and any later page appends to them. This is why every filter
        // change resets pageIndex first.
        if (pageIndex == 0) {
            data.clear();
        }
        data.addAll(beans.getList());
        adapter.notifyDataSetChanged();
        isFirstReqComplete = true;
    }

    /**
     * 选择条件
     */
    public OddMarketShareListDataChoose mlistChoose;

    public void showSelectPop() {
        // Hides the soft keyboard, if a view has focus, before the popup covers the screen.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (getActivity().getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
        }
        // The dimming view behind the popup; tapping it calls dismissPop.
        view_bg.setVisibility(View.VISIBLE);
        View popView = getActivity().getLayoutInflater().inflate(R.layout.select_pop, null);
        RadioGroup rg_pay_type = (RadioGroup) popView.findViewById(R.id.rg_pay_type);
        // Presets the buttons from the current fields so reopening the popup shows the earlier
        // choice. A value outside these cases leaves the group unchecked.
        switch (cost_accounting_type) {
            case -1:
                rg_pay_type.check(R.id.rb_pay_none);
                break;
            case 1:
                rg_pay_type.check(R.id.rb_jishi);
                break;
            case 2:
                rg_pay_type.check(R.id.rb_jijian);
                break;
            case 3:
                rg_pay_type.check(R.id.rb_jishijian);
                break;
        }
        // The radio listeners write to the fields at once, so Cancel keeps any new choice, and the
        // next request uses it.
        rg_pay_type.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                if (checkedId == R.id.rb_pay_none) {
                    cost_accounting_type = -1;
                } else if (checkedId == R.id.rb_jishi) {
                    cost_accounting_type = 1;
                } else if (checkedId == R.id.rb_jijian) {
                    cost_accounting_type = 2;
                } else if (checkedId == R.id.rb_jishijian) {
                    cost_accounting_type = 3;
                }
            }
        });
        RadioGroup rg_sex_type = (RadioGroup) popView.findViewById(R.id.rg_sex_type);
        // There is no case for sex -1, so with no earlier choice the group opens with nothing
        // checked.
        switch (sex) {
            case 1:
                rg_sex_type.check(R.id.rb_man);
                break;
            case 2:
                rg_sex_type.check(R.id.rb_woman);
                break;
            case 3:
                rg_sex_type.check(R.id.rb_sex_none);
                break;
        }
        rg_sex_type.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                if (checkedId == R.id.rb_sex_none) {
                    sex = 3;
                } else if (checkedId == R.id.rb_man) {
                    sex = 1;
                } else if (checkedId == R.id.rb_woman) {
                    sex = 2;
                }
            }
        });
        RadioGroup rg_baoxian_type = (RadioGroup) popView.findViewById(R.id.rg_baoxian_type);
        switch (is_buy_insurance) {
            case -1:
                rg_baoxian_type.check(R.id.rb_baoxian_none);
                break;
            case 0:
                rg_baoxian_type.check(R.id.rb_no_baoxian);
                break;
            case 1:
                rg_baoxian_type.check(R.id.rb_have_baoxian);
                break;
        }
        rg_baoxian_type.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                if (checkedId == R.id.rb_baoxian_none) {
                    is_buy_insurance = -1;
                } else if (checkedId == R.id.rb_have_baoxian) {
                    is_buy_insurance = 1;
                } else if (checkedId == R.id.rb_no_baoxian) {
                    is_buy_insurance = 0;
                }
            }
        });
        final CheckBox cb_chengxin = (CheckBox) popView.findViewById(R.id.cb_chengxin);
        cb_chengxin.setChecked(isSelectChengxin);
        TextView tv_ok = (TextView) popView.findViewById(R.id.tv_ok);
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the checkbox waits for OK; the radio choices are already stored. Going
                // through initData again shows the spinner and rebinds the list before initNet
                // asks for page 0.
                dismissPop();
                pageIndex = 0;
                autoRefresh();
                initData();
                isSelectChengxin = cb_chengxin.isChecked();
                initNet();
            }
        });
        TextView tv_cancel = (TextView) popView.findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissPop();
            }
        });
        // Full screen width, dropped below the filter bar.
        select_pop = new PopupWindow(popView, ScreenUtils.getScreenWidth(getActivity()), ViewGroup.LayoutParams.WRAP_CONTENT);
        select_pop.setFocusable(true);// 取得焦点
        //注意  要是点击外部空白处弹框消息  那么必须给弹框设置一个背景色  不然是不起作用的
        select_pop.setOutsideTouchable(true);
        // Any drawable makes outside touches close the popup; this one is empty.
        select_pop.setBackgroundDrawable(new BitmapDrawable());

        //弹窗关闭时隐藏遮罩并复位筛选栏
        select_pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                view_bg.setVisibility(View.GONE);
                mlistChoose.upType();
                mlistChoose.mMapRg.setOnCheckedChangeListener(null);
                mlistChoose.mMapRg.clearCheck();
                mlistChoose.setmMapRgListener();
            }
        });
        select_pop.showAsDropDown(mlistChoose, 0, 0);
    }


    public void showWorktypePop(final List<SysJobcatgoryBean.PagelistBean> mDictionaryBeans) {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (getActivity().getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
        }
        view_bg.setVisibility(View.VISIBLE);
        View popView = getActivity().getLayoutInflater().inflate(R.layout.worktype_pop, null);
        TextView worktype_ok = (TextView) popView.findViewById(R.id.worktype_ok);
        worktype_ok.setVisibility(View.VISIBLE);
        worktype_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissPop();
                post_type = "";
                // Joins the codes of every checked category with commas, then drops the last
                // comma. For example, codes 5 and 7 give "5,7," and then "5,7". With nothing
                // checked, post_type stays empty.
                for (int i = 0; i < mDictionaryBeans.size(); i++) {
                    SysJobcatgoryBean.PagelistBean db = mDictionaryBeans.get(i);
                    if ("1".equals(db.getIsChecked())) {
                        post_type += db.getCcode() + ",";
                    }
                }
                if (!TextUtils.isEmpty(post_type) && post_type.length() - 1 >= 0) {
                    post_type = post_type.substring(0, post_type.length() - 1);
                }
                pageIndex = 0;
                autoRefresh();
                initData();
                initNet();
            }
        });

        TextView worktype_cancel = (TextView) popView.findViewById(R.id.worktype_cancel);
        worktype_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissPop();
            }
        });

        worktype_recycler = (RecyclerView) popView.findViewById(R.id.worktype_recycler);
        GridLayoutManager layoutManage = new GridLayoutManager(getActivity(), 4);
        worktype_recycler.setLayoutManager(layoutManage);
        workTypeAdapter = new WorkTypeAdapter(mContext, mDictionaryBeans, R.layout.item_only_text);
        // The category list is the shared cache, so checked flags stay in it after the popup
        // closes.
        workTypeAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (mDictionaryBeans != null && mDictionaryBeans.size() > 0) {
                    SysJobcatgoryBean.PagelistBean db = mDictionaryBeans.get(position);
                    // Toggles the check flag, any value other than "0" becoming "0", and gives
                    // every entry with the same name the new state.
                    String newState = "0".equals(db.getIsChecked()) ? "1" : "0";
                    for (int i = 0; i < mDictionaryBeans.size(); i++) {
                        // Entries are matched by name, so duplicate names switch together. For
                        // example, tapping an unchecked entry sets every entry with that name to
                        // "1".
                        if (db.getCname().equals(mDictionaryBeans.get(i).getCname())) {
                            mDictionaryBeans.get(i).setIsChecked(newState);
                        }
                    }
                    workTypeAdapter.notifyDataSetChanged();
                }
            }
        });

        worktype_recycler.setAdapter(workTypeAdapter);

        // Built the same way as the select popup, so outside taps close it and the filter bar is
        // reset afterwards.
        worktype_pop = new PopupWindow(popView, ScreenUtils.getScreenWidth(getActivity()), ViewGroup.LayoutParams.WRAP_CONTENT);
        worktype_pop.setFocusable(true);// 取得焦点
        //注意  要是点击外部空白处弹框消息  那么必须给弹框设置一个背景色  不然是不起作用的
        worktype_pop.setOutsideTouchable(true);
        worktype_pop.setBackgroundDrawable(new BitmapDrawable());
        //弹窗关闭时隐藏遮罩并复位筛选栏
        worktype_pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                view_bg.setVisibility(View.GONE);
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
        // The dialog was opened by the filter bar before the fetch. An empty or missing answer
        // only closes it, and no popup appears.
        if (loadingDiaLog != null && loadingDiaLog.isShowing()) {
            loadingDiaLog.dismiss();
        }
        if (sysJobcatgoryBean != null && sysJobcatgoryBean.getPagelist() != null && sysJobcatgoryBean.getPagelist().size() > 0) {
            // Replaces the cache with the fetched list and opens the popup on the cache, so later
            // taps reuse the same entries.
            mTypeBean.clear();
            for (int i = 0; i < sysJobcatgoryBean.getPagelist().size(); i++) {
                mTypeBean.add(sysJobcatgoryBean.getPagelist().get(i));
            }
            showWorktypePop(mTypeBean);
        }
    }

    protected void dismissPop() {
        view_bg.setVisibility(View.GONE);
        // The work-type popup is checked first; at most one popup closes per call, and each
        // dismissal also runs its dismiss listener.
        if (worktype_pop != null && worktype_pop.isShowing()) {
            view_bg.setVisibility(View.GONE);
            worktype_pop.dismiss();
        } else if (select_pop != null && select_pop.isShowing()) {
            view_bg.setVisibility(View.GONE);
            select_pop.dismiss();
        }
    }


    @Override
    public void agentOrderShare(String msg) {
        // The toast and the reload happen only while the dialog shown by the share confirm is
        // still up; if it has already closed, the answer is dropped.
        if (loadingDiaLog != null && loadingDiaLog.isShowing()) {
            loadingDiaLog.dismiss();
            ToastUtils.showLong(getActivity(), "转单成功");
            onRefresh();
        }
    }
}
