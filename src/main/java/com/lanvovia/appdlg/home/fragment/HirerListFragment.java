/*
 * Lists employees near the current map center in pages of 10, with pull-to-refresh, load-more, and
 * a button back to the map. onCreateView builds the views and the view model, then calls
 * onRefresh. onRefresh and onLoadMore set pageIndex and call loadData, which reads the center from
 * HomeActivity's map view and asks the view model for that page. The result comes back through
 * getNearEmployeeList, which uses the same pageIndex to decide between replacing and appending
 * rows in beans. requestError rolls pageIndex back so a failed page can be asked for again.
 */
package com.lanvovia.appdlg.home.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.common.sys.ActivityNavigator;
import com.common.view.loadmore.BaseLoadMoreHeaderAdapter;
import com.lanvovia.appdlg.R;
import com.lanvovia.appdlg.base.BaseFragment;
import com.lanvovia.appdlg.home.activity.HomeActivity;
import com.lanvovia.appdlg.home.adapter.NearEmployeeAdapter;
import com.lanvovia.appdlg.oddjob.activity.DetailedInfoActivity;
import com.lanvovia.data.home.model.NearEmployeeBean;
import com.lanvovia.data.model.OddJobListParamsBean;
import com.lanvovia.viewmodel.home.NearEmployeeViewModel;
import com.lanvovia.viewmodel.home.presenter.NearEmployeePresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：雇主地图上的雇员列表, 列出地图中心附近的雇员, 可下拉刷新和加载更多, "地图"回到地图
 */
public class HirerListFragment extends BaseFragment implements View.OnClickListener, NearEmployeePresenter,
        SwipeRefreshLayout.OnRefreshListener, BaseLoadMoreHeaderAdapter.OnLoadMoreListener {

    //没有地图时的默认中心
    private static final double DEFAULT_LATITUDE = 39.911207;
    private static final double DEFAULT_LONGITUDE = 116.41475;

    private TextView mTvBackMap;
    private SwipeRefreshLayout mSwipeRefresh;
    private RecyclerView mRecyList;
    private LinearLayout ll_list_empty;
    private NearEmployeeAdapter mAdapter;
    /**
     * This is the same list instance given to the adapter, so changing it and then calling
     * notifyDataSetChanged updates the rows. Item clicks also read from it by adapter position.
     */
    private List<NearEmployeeBean.ListBean> beans = new ArrayList<>();
    private NearEmployeeViewModel mViewModel;
    /**
     * Zero-based number of the last requested page. The result callback reads it to choose between
     * replacing and appending.
     */
    private int pageIndex = 0;
    //地图上选中的工种
    private String mDataCode;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_hirer_list, null);
        initView(inflate);
        // The first load runs here because mViewModel only exists once initView has run.
        onRefresh();
        return inflate;
    }

    private void initView(View inflate) {
        mTvBackMap = (TextView) inflate.findViewById(R.id.tv_back_map);
        mSwipeRefresh = (SwipeRefreshLayout) inflate.findViewById(R.id.swipe_refresh);
        mRecyList = (RecyclerView) inflate.findViewById(R.id.recy_list);
        ll_list_empty = (LinearLayout) inflate.findViewById(R.id.ll_list_empty);
        mTvBackMap.setOnClickListener(this);
        mSwipeRefresh.setColorSchemeResources(R.color.orange_yellow);
        mSwipeRefresh.setOnRefreshListener(this);
        mRecyList.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new NearEmployeeAdapter(mContext, mRecyList, beans, R.layout.item_near_employee_list);
        mRecyList.setAdapter(mAdapter);
        mAdapter.setOnLoadMoreListener(this);
        mAdapter.setOnItemClickListener(new BaseLoadMoreHeaderAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Bundle bundle = new Bundle();
                // Passes the clicked employee's userid and clienttype to the detail screen.
                bundle.putString("userId", beans.get(position).getUserid());
                bundle.putString("clienttype", beans.get(position).getClienttype());
                ActivityNavigator.navigator().navigateTo(DetailedInfoActivity.class, bundle);
            }
        });
        mViewModel = new NearEmployeeViewModel(mContext, this, this);
    }

    /**
     * 地图上切换工种. 可在显示之前调用, 显示后调用则重新加载.
     * 附近雇员的查询没有工种参数, 工种只记下, 列表按地图中心重新查询.
     */
    public void changeTab(String dataCode) {
        this.mDataCode = dataCode;
        // Before the view is created, mViewModel is still null, so the code is only stored and the
        // refresh in onCreateView does the loading.
        if (getView() != null) {
            onRefresh();
        }
    }

    private void loadData() {
        LatLng center = null;
        // The map view can be null, for example before the map is created, or the host may not be
        // HomeActivity. Then center stays null and the default coordinates are used.
        if (mActivity instanceof HomeActivity && ((HomeActivity) mActivity).getMapView() != null) {
            center = ((HomeActivity) mActivity).getMapView().getCenterLatLng();
        }
        OddJobListParamsBean paramsBean = new OddJobListParamsBean();
        // The x coordinate carries longitude and the y coordinate carries latitude.
        paramsBean.setX_coordinate(center == null ? DEFAULT_LONGITUDE : center.longitude);
        paramsBean.setY_coordinate(center == null ? DEFAULT_LATITUDE : center.latitude);
        // Page size is fixed at 10. After two load-mores, pageIndex is 2, so the third page is
        // requested.
        mViewModel.getNearEmployeeList(pageIndex, 10, paramsBean);
    }

    @Override
    public void onRefresh() {
        // Resetting to 0 makes the callback clear the old rows instead of appending to them.
        pageIndex = 0;
        mViewModel.onDestroy();
        loadData();
    }

    @Override
    public void onLoadMore() {
        // Raised before the request is made. requestError lowers it again if the request fails.
        pageIndex++;
        loadData();
    }

    @Override
    public void getNearEmployeeList(NearEmployeeBean nearEmployeeBeans) {
        // A response can arrive after the view is destroyed; its views must not be touched then.
        if (getView() == null) {
            return;
        }
        // Only the first page replaces the list; later pages are added after the existing rows.
        if (pageIndex == 0) {
            beans.clear();
        }
        if (nearEmployeeBeans != null && nearEmployeeBeans.getList() != null) {
            beans.addAll(nearEmployeeBeans.getList());
        }
        mAdapter.notifyDataSetChanged();
        stopLoading();
        // The empty hint is hidden whenever any row is shown. It is shown only when page 0 comes
        // back empty. An empty later page leaves it as it is.
        if (beans.size() > 0) {
            ll_list_empty.setVisibility(View.GONE);
        } else if (pageIndex == 0) {
            ll_list_empty.setVisibility(View.VISIBLE);
        }
    }

    private void stopLoading() {
        // Both the refresh spinner and the load-more footer are ended, whichever one started the
        // request.
        if (mSwipeRefresh.isRefreshing()) {
            mSwipeRefresh.setRefreshing(false);
        }
        mAdapter.completeLoadMore();
    }

    @Override
    public void requestError(String msg) {
        super.requestError(msg);
        // Rolls back a failed load-more so the next one asks for the same page. For example,
        // pageIndex 3 fails and drops to 2, and the next load-more requests 3 again. Page 0 stays
        // 0.
        if (pageIndex > 0) {
            pageIndex--;
        }
        // The error can arrive after the view is gone; stopLoading touches views.
        if (getView() != null) {
            stopLoading();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_back_map) {
            // Returning to the map is handled by the parent HirerMapFragment. Under any other
            // parent, the click does nothing.
            if (getParentFragment() instanceof HirerMapFragment) {
                ((HirerMapFragment) getParentFragment()).removeListFragment();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mViewModel.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // mViewModel is created in initView, so it is null if the view was never created.
        if (mViewModel != null) {
            mViewModel.onDestroy();
        }
    }
}
