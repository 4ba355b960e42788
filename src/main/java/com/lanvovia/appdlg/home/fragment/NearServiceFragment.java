/*
 * Shows a paged, pull-to-refresh list of nearby services sorted by distance-related parameters and
 * an optional keyword, and opens a detail screen when an item is tapped. Each load builds a
 * parameter bean from a coordinate chosen in a fixed order: the city cached under
 * "select_city_map_location", then the app's current map location, then hard-coded fallback
 * coordinates. The view model is given this fragment as presenter and calls back
 * getNearServiceList or the error methods, which stop the spinners and update the shared list.
 * Fields pageIndex, sort_field, sort_order, keyWord, longitude and latitude carry state between
 * refresh, load-more, sort changes and resume.
 */
package com.lanvovia.appdlg.home.fragment;

import android.content.Intent;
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
import com.lanvovia.appdlg.home.activity.ServiceDetailActivity;
import com.lanvovia.appdlg.home.adapter.NearServiceAdapter;
import com.lanvovia.appdlg.view.ListDataChoose;
import com.lanvovia.data.home.model.NearServiceListBean;
import com.lanvovia.data.model.MyMapLocation;
import com.lanvovia.data.model.OddJobListParamsBean;
import com.lanvovia.data.model.SelectCityMapLocation;
import com.lanvovia.viewmodel.home.NearServiceViewModel;
import com.lanvovia.viewmodel.home.presenter.NearServicePresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own refresh listener, load-more listener and presenter, so every load path ends in
 * the callbacks further down.
 */
public class NearServiceFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,
        BaseLoadMoreHeaderAdapter.OnLoadMoreListener, NearServicePresenter {
    /**
     * Set only after onCreateView finishes, so onResume does nothing until the views and first
     * request exist.
     */
    private boolean isLoadComplete = false;
    private RecyclerView mRecyList;
    private SwipeRefreshLayout swipeRefresh;
    /**
     * Zero-based page number sent with a fixed page size of 10; page 0 means replace the list,
     * higher pages append.
     */
    private int pageIndex = 0;
    private NearServiceAdapter mNearServiceAdapter;
    /**
     * The same list instance is handed to the adapter, so callbacks mutate it in place and then
     * notify the adapter instead of replacing it.
     */
    private List<NearServiceListBean.ListBean> beanList = new ArrayList<>();
    private ListDataChoose mlistChoose;
    /**
     * Starts at -1 so the first comparison in onResume can differ from any real location; updated
     * only when a cached or current location is used.
     */
    private double latitude = -1;//纬度
    private double longitude = -1;//经度
    private LinearLayoutManager layoutManager;
    /**
     * Search keyword read from the "postName" argument; when non-empty it is sent as query_text
     * and the sort bar is hidden.
     */
    String keyWord;
    private SelectCityMapLocation cityMapLocation;
    private MyMapLocation mapLocation;
    private LinearLayout ll_list_empty;
    /**
     * Sort field and order persist across refresh and load-more, so later pages keep the sort last
     * chosen in the sort bar; both stay null until a sort is picked.
     */
    private String sort_field;
    private String sort_order;
    private NearServiceViewModel nearServiceViewModel;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null root, so layout parameters from a container are not applied to the
        // root view.
        View view = inflater.inflate(R.layout.fragment_near_employee, null);
        bindViews(view);
        bindData();
        isLoadComplete = true;
        return view;
    }

    private void bindViews(View view) {
        Bundle arguments = getArguments();
        if (arguments != null) {
            keyWord = arguments.getString("postName");
        }
        mRecyList = (RecyclerView) view.findViewById(R.id.recy_list);
        swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh);
        mlistChoose = (ListDataChoose) view.findViewById(R.id.list_choose);
        ll_list_empty = (LinearLayout) view.findViewById(R.id.ll_list_empty);
        layoutManager = new LinearLayoutManager(mContext);
        mRecyList.setLayoutManager(layoutManager);
        swipeRefresh.setColorSchemeResources(R.color.orange_yellow);
        swipeRefresh.setOnRefreshListener(this);
        // Paging starts from this adapter: scrolling to its end triggers onLoadMore through the
        // listener set on the next line.
        mNearServiceAdapter = new NearServiceAdapter(mContext, mRecyList, beanList, R.layout.item_near_service);
        mNearServiceAdapter.setOnLoadMoreListener(this);
        mRecyList.setAdapter(mNearServiceAdapter);
        mlistChoose.setOnCheckedChangeListener(new ListDataChoose.OnCheckedChangeListener() {


            // Runs when the sort bar changes: position 0 clears the sort, 1 sorts by
            // service_charge (sort 0 gives desc, otherwise asc), 2 and 3 sort descending by
            // creation time and credit count. For example position 1 with sort 1 sends
            // service_charge/asc from page 0.
            @Override
            public void onCheckedChanged(int position, final int sort) {
                //获取当前城市的经纬度，如遇未设置定位在北京。
                cityMapLocation = (SelectCityMapLocation) mACache.getAsObject("select_city_map_location");
                mapLocation = MApp.getInstance().getMapLocation();
                OddJobListParamsBean oddJobListParamsBean = new OddJobListParamsBean();
                switch (position) {
                    case 0:
                        // Position 0 leaves the bean's sort fields unset, so the request carries
                        // no sort at all.
                        sort_field = "";
                        sort_order = "";
                        break;
                    case 1:
                        sort_field = "service_charge";//收费
                        oddJobListParamsBean.setSort_field(sort_field);
                        if (sort == 0) {
                            sort_order = "desc";//降序(从高到低)
                            oddJobListParamsBean.setSort_order(sort_order);
                        } else {
                            sort_order = "asc";//升序
                            oddJobListParamsBean.setSort_order(sort_order);
                        }

                        break;
                    case 2:
                        sort_field = "create_time";//最新发布
                        sort_order = "desc";
                        oddJobListParamsBean.setSort_field(sort_field);
                        oddJobListParamsBean.setSort_order(sort_order);
                        break;
                    case 3:
                        sort_field = "credit_count";//信用分
                        sort_order = "desc";
                        oddJobListParamsBean.setSort_field(sort_field);
                        oddJobListParamsBean.setSort_order(sort_order);
                        break;
                }
                // Shows the spinner and resets to the first page before the request, so the
                // response replaces the list instead of appending to it.
                autoRefresh();
                pageIndex = 0;
                initNearServiceViewModel();

                // No query_text is set here; this is consistent because the sort bar is hidden
                // whenever keyWord is non-empty. The coordinate choice follows the same order as
                // bindData.
                if (cityMapLocation != null) {
                    longitude = cityMapLocation.getLongitude();
                    latitude = cityMapLocation.getLatitude();
                    oddJobListParamsBean.setX_coordinate(longitude);
                    oddJobListParamsBean.setY_coordinate(latitude);
                    nearServiceViewModel.getNearServiceList(pageIndex,10,oddJobListParamsBean);
                    layoutManager.scrollToPositionWithOffset(0, 0);
                } else if (mapLocation != null) {
                    longitude = mapLocation.getLongitude();
                    latitude = mapLocation.getLatitude();
                    oddJobListParamsBean.setX_coordinate(longitude);
                    oddJobListParamsBean.setY_coordinate(latitude);
                    nearServiceViewModel.getNearServiceList(pageIndex,10,oddJobListParamsBean);
                    layoutManager.scrollToPositionWithOffset(0, 0);
                }else{
                    oddJobListParamsBean.setX_coordinate(116.41475);
                    oddJobListParamsBean.setY_coordinate(39.911207);
                    nearServiceViewModel.getNearServiceList(pageIndex,10,oddJobListParamsBean);
                    layoutManager.scrollToPositionWithOffset(0, 0);
                }
            }
        });
        // With a keyword the list is a search result, so sort options are removed from view.
        if (!TextUtils.isEmpty(keyWord)) {
            mlistChoose.setVisibility(View.GONE);
        }
        //列表项点击
        mNearServiceAdapter.setOnItemClickListener(new BaseLoadMoreHeaderAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {
                // 跳转到服务详情
                NearServiceListBean.ListBean bean = beanList.get(position);
                Intent intent = new Intent();
                intent.putExtra("id", bean.getId());
                ActivityNavigator.navigator().navigateTo(ServiceDetailActivity.class, intent);
            }
        });
        // Shows the spinner for the initial load that bindData starts right after bindViews
        // returns.
        autoRefresh();
    }

    /**
     * Builds and sends one request for the current pageIndex with the stored sort and keyword;
     * shared by the first load, pull-to-refresh and load-more.
     */
    private void bindData() {

        cityMapLocation = (SelectCityMapLocation) mACache.getAsObject("select_city_map_location");
        mapLocation = MApp.getInstance().getMapLocation();
        // Creates the view model on first use; on later calls the existing one has onDestroy
        // called and is reused for this request.
        initNearServiceViewModel();
        if (cityMapLocation != null) {
            longitude = cityMapLocation.getLongitude();
            latitude = cityMapLocation.getLatitude();
            OddJobListParamsBean oddJobListParamsBean = new OddJobListParamsBean();
            oddJobListParamsBean.setX_coordinate(longitude);
            oddJobListParamsBean.setY_coordinate(latitude);
            oddJobListParamsBean.setSort_field(sort_field);
            oddJobListParamsBean.setSort_order(sort_order);
            oddJobListParamsBean.setQuery_text(keyWord);
            nearServiceViewModel.getNearServiceList(pageIndex, 10, oddJobListParamsBean);
            // Scrolls to the top only for a first-page load, so load-more keeps the user's scroll
            // position.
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
            nearServiceViewModel.getNearServiceList(pageIndex, 10, oddJobListParamsBean);
            if (pageIndex == 0) {
                layoutManager.scrollToPositionWithOffset(0, 0);
            }
        } else {
            // Neither cached nor current location is known, so fixed fallback coordinates are sent
            // and longitude/latitude keep their previous values.
            OddJobListParamsBean oddJobListParamsBean = new OddJobListParamsBean();
            oddJobListParamsBean.setX_coordinate(116.41475);
            oddJobListParamsBean.setY_coordinate(39.911207);
            oddJobListParamsBean.setSort_field(sort_field);
            oddJobListParamsBean.setSort_order(sort_order);
            oddJobListParamsBean.setQuery_text(keyWord);
            nearServiceViewModel.getNearServiceList(pageIndex, 10, oddJobListParamsBean);
            if (pageIndex == 0) {
                layoutManager.scrollToPositionWithOffset(0, 0);
            }
        }
    }

    private void initNearServiceViewModel() {
        if (nearServiceViewModel == null) {
            nearServiceViewModel = new NearServiceViewModel(getActivity(), this, this);
        } else {
            // Reuses the same instance after calling its onDestroy, so callers never see a null
            // view model after the first call.
            nearServiceViewModel.onDestroy();
        }
    }

    /**
     * 自动下拉刷新
     */
    private void autoRefresh() {
        if (swipeRefresh != null) {
            // Posted to the view's message queue so setRefreshing runs on the UI thread after
            // pending layout work; the null check covers calls before bindViews has assigned the
            // view.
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
        // Reloads page 0 only when the location source now differs from the coordinates last used,
        // e.g. after a different city was picked on another screen.
        if (isLoadComplete) {
            cityMapLocation = (SelectCityMapLocation) mACache.getAsObject("select_city_map_location");
            if (cityMapLocation != null) {
                // Exact double comparison: a cached city equal to the stored longitude/latitude
                // skips the reload, any other value triggers one.
                boolean sameLocation = cityMapLocation.getLongitude() == longitude && cityMapLocation.getLatitude() == latitude;
                if (!sameLocation) {
                    autoRefresh();
                    initNearServiceViewModel();
                    longitude = cityMapLocation.getLongitude();
                    latitude = cityMapLocation.getLatitude();
                    pageIndex = 0;
                    OddJobListParamsBean oddJobListParamsBean = new OddJobListParamsBean();
                    oddJobListParamsBean.setX_coordinate(longitude);
                    oddJobListParamsBean.setY_coordinate(latitude);
                    oddJobListParamsBean.setSort_field(sort_field);
                    oddJobListParamsBean.setSort_order(sort_order);
                    oddJobListParamsBean.setQuery_text(keyWord);
                    nearServiceViewModel.getNearServiceList(pageIndex, 10, oddJobListParamsBean);
                    layoutManager.scrollToPositionWithOffset(0, 0);
                }
            } else {
                // The current map location is consulted only when no city is cached, matching the
                // priority used in bindData.
                mapLocation = MApp.getInstance().getMapLocation();
                if (mapLocation != null) {
                    boolean sameLocation = mapLocation.getLongitude() == longitude && mapLocation.getLatitude() == latitude;
                    if (!sameLocation) {
                        autoRefresh();
                        initNearServiceViewModel();
                        longitude = mapLocation.getLongitude();
                        latitude = mapLocation.getLatitude();
                        pageIndex = 0;
                        OddJobListParamsBean oddJobListParamsBean = new OddJobListParamsBean();
                        oddJobListParamsBean.setX_coordinate(longitude);
                        oddJobListParamsBean.setY_coordinate(latitude);
                        oddJobListParamsBean.setSort_field(sort_field);
                        oddJobListParamsBean.setSort_order(sort_order);
                        oddJobListParamsBean.setQuery_text(keyWord);
                        nearServiceViewModel.getNearServiceList(pageIndex, 10, oddJobListParamsBean);
                        layoutManager.scrollToPositionWithOffset(0, 0);
                    }
                } else {
                    // This branch stores no coordinates and makes no comparison, so with neither
                    // location available every resume reloads page 0 from the fallback
                    // coordinates.
                    autoRefresh();
                    initNearServiceViewModel();
                    pageIndex = 0;
                    OddJobListParamsBean oddJobListParamsBean = new OddJobListParamsBean();
                    oddJobListParamsBean.setX_coordinate(116.41475);
                    oddJobListParamsBean.setY_coordinate(39.911207);
                    oddJobListParamsBean.setSort_field(sort_field);
                    oddJobListParamsBean.setSort_order(sort_order);
                    oddJobListParamsBean.setQuery_text(keyWord);
                    nearServiceViewModel.getNearServiceList(pageIndex, 10, oddJobListParamsBean);
                    layoutManager.scrollToPositionWithOffset(0, 0);
                }
            }
        }
    }

    @Override
    public void onRefresh() {
        // Resetting to page 0 makes the response clear the old items in getNearServiceList.
        pageIndex = 0;
        bindData();
    }

    @Override
    public void onLoadMore() {
        // Advances the page before the request; requestError rolls it back if the load fails.
        pageIndex++;
        bindData();
    }

    @Override
    public void requestError(String msg) {
        super.requestError(msg);
        // Stops whichever spinner is active, since the error may end either a refresh or a
        // load-more.
        if (swipeRefresh.isRefreshing()) {
            swipeRefresh.setRefreshing(false);
        }
        mNearServiceAdapter.completeLoadMore();
        // Undoes the increment from onLoadMore so the next attempt asks for the same page: page 2
        // fails, pageIndex returns to 1, and the next load-more requests 2 again. Page 0 is never
        // decremented.
        if (pageIndex > 0) {
            pageIndex--;
        }
    }

    @Override
    public void logInError() {
        super.logInError();
        if (swipeRefresh.isRefreshing()) {
            swipeRefresh.setRefreshing(false);
        }
        // Unlike requestError, pageIndex is left unchanged here.
        mNearServiceAdapter.completeLoadMore();
    }

    @Override
    public void getNearServiceList(NearServiceListBean serviceListBeen) {
        // pageIndex still holds the page that was requested, so it decides whether this response
        // replaces or extends the list.
        if (pageIndex == 0) {
            //第一页清除旧数据
            beanList.clear();
        }
        beanList.addAll(serviceListBeen.getList());
        mNearServiceAdapter.notifyDataSetChanged();
        if (swipeRefresh.isRefreshing()) {
            swipeRefresh.setRefreshing(false);
        }
        mNearServiceAdapter.completeLoadMore();
        //没有数据设置显示提示界面
        if (beanList != null && beanList.size() > 0){
            ll_list_empty.setVisibility(View.GONE);
        }else{
            if (pageIndex == 0) {
                ll_list_empty.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Both view model lifecycle hooks are forwarded; they assume the view model was created,
        // which bindData does during onCreateView.
        nearServiceViewModel.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        nearServiceViewModel.onDestroy();
    }
}
