/*
 * Shows a paged, pull-to-refresh list of nearby people. The list is fetched through
 * NearEmployeeViewModel, which reports back through the NearEmployeePresenter callbacks
 * implemented here. Each request builds an OddJobListParamsBean from the first location available:
 * the cached selected city, then the app's map location, then fixed coordinates. The request also
 * carries the current sort fields and usually the optional keyword. Refresh, load-more, sort
 * changes and resumes all issue requests keyed by pageIndex, and the result callback reads that
 * same pageIndex to decide whether to replace or append to the displayed list.
 */
package com.lanvovia.appdlg.home.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.common.sys.ActivityNavigator;
import com.common.view.loadmore.BaseLoadMoreHeaderAdapter;
import com.lanvovia.appdlg.R;
import com.lanvovia.appdlg.app.MApp;
import com.lanvovia.appdlg.base.BaseFragment;
import com.lanvovia.appdlg.home.adapter.NearEmployeeAdapter;
import com.lanvovia.appdlg.oddjob.activity.DetailedInfoActivity;
import com.lanvovia.appdlg.view.ListDataChoose;
import com.lanvovia.data.home.model.NearEmployeeBean;
import com.lanvovia.data.model.MyMapLocation;
import com.lanvovia.data.model.OddJobListParamsBean;
import com.lanvovia.data.model.SelectCityMapLocation;
import com.lanvovia.viewmodel.home.NearEmployeeViewModel;
import com.lanvovia.viewmodel.home.presenter.NearEmployeePresenter;

import java.util.ArrayList;
import java.util.List;

public class NearEmployeeFragment extends BaseFragment implements NearEmployeePresenter, SwipeRefreshLayout.OnRefreshListener, BaseLoadMoreHeaderAdapter.OnLoadMoreListener {
    private RecyclerView mRecyList;
    private SwipeRefreshLayout swipeRefresh;
    private NearEmployeeAdapter mNearEmployeeAdapter;
    /**
     * The same list instance is handed to the adapter, so changes made here followed by
     * notifyDataSetChanged are what the list shows; item clicks index into it by position.
     */
    private List<NearEmployeeBean.ListBean> beans = new ArrayList<>();
    private ListDataChoose mlistChoose;
    /**
     * Zero-based page number sent with a page size of 10; 0 means the first page and tells
     * getNearEmployeeList to replace the list instead of appending.
     */
    private int pageIndex = 0;
    private NearEmployeeViewModel mViewModel;
    private SelectCityMapLocation cityMapLocation;
    /**
     * Becomes true only after onCreateView has built the views and issued the first request, so
     * onResume does nothing before mViewModel and layoutManager exist.
     */
    private boolean isLoadComplete = false;
    /**
     * Coordinates of the last request built from a real location, compared by onResume to detect a
     * change; requests using the fixed coordinates leave them unchanged.
     */
    private double latitude = 0.0;
    private double longitude = 0.0;
    private MyMapLocation mapLocation;
    private LinearLayoutManager layoutManager;
    private String postType;
    /**
     * Null until a sort option is chosen; kept in fields so refresh and load-more repeat the
     * chosen order on later pages.
     */
    private String sort_field;
    private String sort_order;
    private LinearLayout ll_list_empty;
    private String keyWord;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_near_employee, null);
        bindViews(inflate);
        bindData();
        // bindViews must run before bindData, because bindData scrolls layoutManager and its
        // request results are delivered into the adapter that bindViews creates.
        isLoadComplete = true;
        return inflate;
    }

    private void bindViews(View inflate) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            keyWord = bundle.getString("postName");
        }
        mRecyList = inflate.findViewById(R.id.recy_list);
        swipeRefresh = inflate.findViewById(R.id.swipe_refresh);
        mlistChoose = inflate.findViewById(R.id.list_choose);
        ll_list_empty = inflate.findViewById(R.id.ll_list_empty);
        mlistChoose.noPriceAndTime();
        // A keyword search arriving as the "postName" argument hides the sort bar. The keyword is
        // sent with every bindData and onResume request.
        if (!TextUtils.isEmpty(keyWord)) {
            mlistChoose.setVisibility(View.GONE);
        }else{
            mlistChoose.setVisibility(View.VISIBLE);
        }
        layoutManager = new LinearLayoutManager(mContext);
        mRecyList.setLayoutManager(layoutManager);
        mNearEmployeeAdapter = new NearEmployeeAdapter(mContext, mRecyList, beans, R.layout.item_near_employee_list);
        mRecyList.setAdapter(mNearEmployeeAdapter);
        swipeRefresh.setColorSchemeResources(R.color.orange_yellow);
        swipeRefresh.setOnRefreshListener(this);
        mNearEmployeeAdapter.setOnLoadMoreListener(this);
        mNearEmployeeAdapter.setOnItemClickListener(new BaseLoadMoreHeaderAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Bundle bundle = new Bundle();
                // The tapped row's user id and client type are passed to DetailedInfoActivity in
                // the bundle.
                bundle.putString("userId",beans.get(position).getUserid());
                bundle.putString("clienttype",beans.get(position).getClienttype());
                ActivityNavigator.navigator().navigateTo(DetailedInfoActivity.class, bundle);
            }
        });
        mlistChoose.setOnCheckedChangeListener(new ListDataChoose.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(int checkedId, int sort) {
                mapLocation = MApp.getInstance().getMapLocation();
                cityMapLocation = (SelectCityMapLocation) mACache.getAsObject("select_city_map_location");
                OddJobListParamsBean oddJobListParamsBean = new OddJobListParamsBean();
                // Id 0 clears the stored sort and sends none, 2 sorts by trading_count descending,
                // and 3 by credit_count descending. Any other id keeps the stored sort for later
                // pages but sends none with this request. This request never sets the keyword.
                if (checkedId == 0){
                    sort_field = "";
                    sort_order = "";
                }else if(checkedId == 2){
                    sort_field = "trading_count";
                    sort_order = "desc";
                    oddJobListParamsBean.setSort_field(sort_field);
                    oddJobListParamsBean.setSort_order(sort_order);
                }else if(checkedId == 3){
                    sort_field = "credit_count";
                    sort_order = "desc";
                    oddJobListParamsBean.setSort_field(sort_field);
                    oddJobListParamsBean.setSort_order(sort_order);
                }
                // Restarting at page 0 makes the result replace the list; for example, after
                // paging to 3, changing the sort requests page 0 and getNearEmployeeList clears
                // beans before adding.
                pageIndex = 0;
                autoRefresh();
                initNearEmployeeViewModel();
                if (cityMapLocation != null) {
                    longitude = cityMapLocation.getLongitude();
                    latitude = cityMapLocation.getLatitude();
                    oddJobListParamsBean.setX_coordinate(longitude);
                    oddJobListParamsBean.setY_coordinate(latitude);
                    mViewModel.getNearEmployeeList(pageIndex, 10, oddJobListParamsBean);
                    layoutManager.scrollToPositionWithOffset(0, 0);
                } else if (mapLocation != null) {
                    longitude = mapLocation.getLongitude();
                    latitude = mapLocation.getLatitude();
                    oddJobListParamsBean.setX_coordinate(longitude);
                    oddJobListParamsBean.setY_coordinate(latitude);
                    mViewModel.getNearEmployeeList(pageIndex, 10, oddJobListParamsBean);
                    layoutManager.scrollToPositionWithOffset(0, 0);
                } else {
                    oddJobListParamsBean.setX_coordinate(116.41475);
                    oddJobListParamsBean.setY_coordinate(39.911207);
                    mViewModel.getNearEmployeeList(pageIndex, 10, oddJobListParamsBean);
                    layoutManager.scrollToPositionWithOffset(0, 0);
                }
            }
        });
        // Shows the refresh indicator for the initial load that bindData starts right after this
        // method returns.
        autoRefresh();
    }

    /**
     * Requests the page in pageIndex from the first available location. It scrolls to the top only
     * for page 0, so load-more keeps the user's scroll position.
     */
    private void bindData() {
        cityMapLocation = (SelectCityMapLocation) mACache.getAsObject("select_city_map_location");
        mapLocation = MApp.getInstance().getMapLocation();
        initNearEmployeeViewModel();
        if (cityMapLocation != null) {
            longitude = cityMapLocation.getLongitude();
            latitude = cityMapLocation.getLatitude();
            OddJobListParamsBean oddJobListParamsBean = new OddJobListParamsBean();
            oddJobListParamsBean.setX_coordinate(longitude);
            oddJobListParamsBean.setY_coordinate(latitude);
            oddJobListParamsBean.setSort_field(sort_field);
            oddJobListParamsBean.setSort_order(sort_order);
            oddJobListParamsBean.setQuery_text(keyWord);
            mViewModel.getNearEmployeeList(pageIndex, 10, oddJobListParamsBean);
            if (pageIndex == 0) {
                layoutManager.scrollToPositionWithOffset(0, 0);
            }
        } else if (mapLocation != null) {
            longitude = mapLocation.getLongitude();
            latitude = mapLocation.getLatitude();
            OddJobListParamsBean oddJobListParamsBean = new OddJobListParamsBean();
            oddJobListParamsBean.setX_coordinate(longitude);
            oddJobListParamsBean.setY_coordinate(latitude);
            oddJobListParamsBean.setSort_field(sort_field);
            oddJobListParamsBean.setSort_order(sort_order);
            oddJobListParamsBean.setQuery_text(keyWord);
            mViewModel.getNearEmployeeList(pageIndex, 10, oddJobListParamsBean);
            if (pageIndex == 0) {
                layoutManager.scrollToPositionWithOffset(0, 0);
            }
        } else {
            // No location known: fall back to fixed default coordinates
            OddJobListParamsBean oddJobListParamsBean = new OddJobListParamsBean();
            oddJobListParamsBean.setX_coordinate(116.41475);
            oddJobListParamsBean.setY_coordinate(39.911207);
            oddJobListParamsBean.setSort_field(sort_field);
            oddJobListParamsBean.setSort_order(sort_order);
            oddJobListParamsBean.setQuery_text(keyWord);
            mViewModel.getNearEmployeeList(pageIndex, 10, oddJobListParamsBean);
            if (pageIndex == 0) {
                layoutManager.scrollToPositionWithOffset(0, 0);
            }
        }
    }

    /**
     * The first call creates the view model with this fragment as its callback target. Later calls
     * keep the same instance but call its onDestroy first. Because bindData goes through here,
     * every refresh and load-more passes through onDestroy before sending its request.
     */
    private void initNearEmployeeViewModel() {
        if (mViewModel == null) {
            mViewModel = new NearEmployeeViewModel(getActivity(), this, this);
        } else {
            mViewModel.onDestroy();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // mViewModel is already set, because bindData runs inside onCreateView.
        mViewModel.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mViewModel.onDestroy();
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh always reloads from the first page.
        pageIndex = 0;
        bindData();
    }

    @Override
    public void onLoadMore() {
        // The index is advanced before the request; for example, after page 0 has loaded, it
        // becomes 1 and bindData asks for the next 10 items.
        pageIndex++;
        bindData();
    }

    @Override
    public void requestError(String msg) {
        super.requestError(msg);
        // Undoes the increment from onLoadMore so the next load-more retries the same page; for
        // example, a failed page 2 sets pageIndex back to 1, and the next scroll asks for page 2
        // again.
        if (pageIndex > 0) {
            pageIndex--;
        }
        if (swipeRefresh.isRefreshing()) {
            swipeRefresh.setRefreshing(false);
        }
        // Ends the adapter's load-more state on failure, just as a successful result does.
        mNearEmployeeAdapter.completeLoadMore();
    }

    @Override
    public void logInError() {
        // Stops the indicators like requestError does, but leaves pageIndex as onLoadMore advanced
        // it.
        super.logInError();
        if (swipeRefresh.isRefreshing()) {
            swipeRefresh.setRefreshing(false);
        }
        mNearEmployeeAdapter.completeLoadMore();
    }

    private void autoRefresh() {
        if (swipeRefresh != null) {
            // Posting runs setRefreshing on the view's message queue instead of immediately during
            // setup.
            swipeRefresh.post(new Runnable() {
                @Override
                public void run() {
                    swipeRefresh.setRefreshing(true);
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads page 0 only when the location source now gives different coordinates than the
        // last request used.
        if (isLoadComplete) {
            cityMapLocation = (SelectCityMapLocation) mACache.getAsObject("select_city_map_location");
            if (cityMapLocation != null) {
                // Exact double comparison; the first resume after onCreateView sees the
                // coordinates bindData just stored from the cache, so no second request is sent.
                boolean sameLocation = cityMapLocation.getLongitude() == longitude && cityMapLocation.getLatitude() == latitude;
                if (!sameLocation) {
                    autoRefresh();
                    // The spinner, view model reset, stored coordinates and page reset all happen
                    // before the request, so the result replaces the list.
                    initNearEmployeeViewModel();
                    longitude = cityMapLocation.getLongitude();
                    latitude = cityMapLocation.getLatitude();
                    pageIndex = 0;
                    OddJobListParamsBean oddJobListParamsBean = new OddJobListParamsBean();
                    oddJobListParamsBean.setX_coordinate(longitude);
                    oddJobListParamsBean.setY_coordinate(latitude);
                    oddJobListParamsBean.setSort_field(sort_field);
                    oddJobListParamsBean.setSort_order(sort_order);
                    oddJobListParamsBean.setQuery_text(keyWord);
                    mViewModel.getNearEmployeeList(pageIndex, 10, oddJobListParamsBean);
                    layoutManager.scrollToPositionWithOffset(0, 0);
                }
            } else {
                mapLocation = MApp.getInstance().getMapLocation();
                if (mapLocation != null) {
                    boolean sameLocation = mapLocation.getLongitude() == longitude && mapLocation.getLatitude() == latitude;
                    if (!sameLocation) {
                        autoRefresh();
                        initNearEmployeeViewModel();
                        longitude = mapLocation.getLongitude();
                        latitude = mapLocation.getLatitude();
                        pageIndex = 0;
                        OddJobListParamsBean oddJobListParamsBean = new OddJobListParamsBean();
                        oddJobListParamsBean.setX_coordinate(longitude);
                        oddJobListParamsBean.setY_coordinate(latitude);
                        oddJobListParamsBean.setSort_field(sort_field);
                        oddJobListParamsBean.setSort_order(sort_order);
                        oddJobListParamsBean.setQuery_text(keyWord);
                        mViewModel.getNearEmployeeList(pageIndex, 10, oddJobListParamsBean);
                        layoutManager.scrollToPositionWithOffset(0, 0);
                    }
                } else {
                    // With no location at all there is nothing to compare, so every resume reloads
                    // page 0 with the fixed coordinates.
                    autoRefresh();
                    initNearEmployeeViewModel();
                    pageIndex = 0;
                    OddJobListParamsBean oddJobListParamsBean = new OddJobListParamsBean();
                    oddJobListParamsBean.setX_coordinate(116.41475);
                    oddJobListParamsBean.setY_coordinate(39.911207);
                    oddJobListParamsBean.setSort_field(sort_field);
                    oddJobListParamsBean.setSort_order(sort_order);
                    oddJobListParamsBean.setQuery_text(keyWord);
                    mViewModel.getNearEmployeeList(pageIndex, 10, oddJobListParamsBean);
                    layoutManager.scrollToPositionWithOffset(0, 0);
                }
            }

        }
    }

    @Override
    public void getNearEmployeeList(NearEmployeeBean nearEmployeeBeans) {
        // Page 0 replaces the list and later pages append to it; for example, page 1 with 10 items
        // grows 10 existing rows to 20.
        if (pageIndex == 0) {
            beans.clear();
        }
        beans.addAll(nearEmployeeBeans.getList());
        mNearEmployeeAdapter.notifyDataSetChanged();
        if (swipeRefresh.isRefreshing()) {
            swipeRefresh.setRefreshing(false);
        }
        mNearEmployeeAdapter.completeLoadMore();
        // The empty view is shown only when page 0 comes back empty; an empty later page leaves
        // the existing rows and the empty view as they were.
        if (beans!=null&&beans.size()>0){
            ll_list_empty.setVisibility(View.GONE);
        }else{
            if (pageIndex == 0){
                ll_list_empty.setVisibility(View.VISIBLE);
            }
        }
    }
}
