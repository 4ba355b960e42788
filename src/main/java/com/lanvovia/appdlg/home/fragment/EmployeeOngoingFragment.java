/*
 * Lists the worker's in-progress orders with pull-to-refresh and paging. onResume and a swipe
 * reset to page 0, and onLoadMore asks for the next page. getEmployeeOddList then either replaces
 * or appends to mOrders, which the adapter shares. requestError rolls back the page counter so a
 * failed page is requested again. A row tap opens that order's details, and the back-to-map button
 * asks the parent OrderFragment to switch back.
 */
package com.lanvovia.appdlg.home.fragment;

import android.content.Context;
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
import android.widget.TextView;

import com.common.sys.ActivityNavigator;
import com.common.view.loadmore.BaseLoadMoreHeaderAdapter;
import com.common.view.loadmore.BaseViewHolder;
import com.lanvovia.appdlg.R;
import com.lanvovia.appdlg.base.BaseFragment;
import com.lanvovia.appdlg.oddjob.activity.EmployeeOddJobDetailsActivity;
import com.lanvovia.data.oddjob.model.EmployeeOrderBean;
import com.lanvovia.data.oddjob.model.EmployeeOrderListBean;
import com.lanvovia.data.oddjob.model.OrderJobInfoBean;
import com.lanvovia.data.oddjob.model.OrderUserBean;
import com.lanvovia.viewmodel.oddjob.OddEmployeeViewModel;
import com.lanvovia.viewmodel.oddjob.presenter.EmployeeOddPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：雇员工作台, 我接的进行中的零工订单, 点击看订单详情, "地图"回到接单地图
 */
public class EmployeeOngoingFragment extends BaseFragment implements View.OnClickListener, EmployeeOddPresenter,
        SwipeRefreshLayout.OnRefreshListener, BaseLoadMoreHeaderAdapter.OnLoadMoreListener {

    //进行中的订单状态, 与雇主工作台相同
    private static final String STATUS_ONGOING = "20";

    private TextView mTvBackMap;
    private SwipeRefreshLayout mSwipeRefresh;
    private RecyclerView mRecyList;
    private LinearLayout ll_list_empty;
    private OngoingAdapter mAdapter;
    private List<EmployeeOrderBean> mOrders = new ArrayList<>();
    private OddEmployeeViewModel mEmployeeViewModel;
    /**
     * Zero-based page of the last request; 0 means the next response replaces the list.
     */
    private int pageIndex = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_employee_ongoing, null);
        initView(inflate);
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
        // The adapter holds this same mOrders instance, so the list must be changed in place,
        // never reassigned.
        mAdapter = new OngoingAdapter(mContext, mRecyList, mOrders, R.layout.item_desk_order);
        mRecyList.setAdapter(mAdapter);
        mAdapter.setOnLoadMoreListener(this);
        mAdapter.setOnItemClickListener(new BaseLoadMoreHeaderAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent();
                intent.putExtra("orderid", mOrders.get(position).getId());
                ActivityNavigator.navigator().navigateTo(EmployeeOddJobDetailsActivity.class, intent);
            }
        });
        mEmployeeViewModel = new OddEmployeeViewModel(mContext, this, this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads from page 0, so returning from order details shows fresh data.
        onRefresh();
    }

    @Override
    public void onRefresh() {
        pageIndex = 0;
        // Drops a pending request, e.g. an in-flight load-more, so its late result cannot be
        // appended after the reset.
        mEmployeeViewModel.onDestroy();
        mEmployeeViewModel.getOddEmployeeList(STATUS_ONGOING, pageIndex);
    }

    @Override
    public void onLoadMore() {
        // Incremented before the request is answered; requestError steps it back if the page
        // fails.
        pageIndex++;
        mEmployeeViewModel.getOddEmployeeList(STATUS_ONGOING, pageIndex);
    }

    @Override
    public void getEmployeeOddList(EmployeeOrderListBean orderListBean) {
        // Page 0 replaces the list; later pages append to it.
        if (pageIndex == 0) {
            mOrders.clear();
        }
        if (orderListBean != null && orderListBean.getList() != null) {
            mOrders.addAll(orderListBean.getList());
        }
        mAdapter.notifyDataSetChanged();
        stopLoading();
        // 第一页为空时显示空页面
        if (mOrders.size() > 0) {
            ll_list_empty.setVisibility(View.GONE);
        } else if (pageIndex == 0) {
            ll_list_empty.setVisibility(View.VISIBLE);
        }
    }

    private void stopLoading() {
        if (mSwipeRefresh.isRefreshing()) {
            mSwipeRefresh.setRefreshing(false);
        }
        // Both the swipe spinner and the load-more footer are reset, on success and on failure
        // alike.
        mAdapter.completeLoadMore();
    }

    @Override
    public void requestError(String msg) {
        super.requestError(msg);
        // Example: load-more raised pageIndex from 2 to 3 and the request failed, so it returns to
        // 2 and the next load-more asks for page 3 again. Page 0 is never decremented.
        if (pageIndex > 0) {
            pageIndex--;
        }
        // Skips touching the views when the error arrives after the view is gone.
        if (getView() != null) {
            stopLoading();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_back_map) {
            if (getParentFragment() instanceof OrderFragment) {
                ((OrderFragment) getParentFragment()).checkEmploueeDesk(false);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Both onDestroyView and onDestroy are forwarded to the view model; onDestroy checks for
        // null because onCreateView may never have run.
        mEmployeeViewModel.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mEmployeeViewModel != null) {
            mEmployeeViewModel.onDestroy();
        }
    }

    /**
     * 进行中订单: 零工名称, 状态, 雇主, 日期, 地址和报酬
     */
    private static class OngoingAdapter extends BaseLoadMoreHeaderAdapter<EmployeeOrderBean> {

        OngoingAdapter(Context context, RecyclerView recyclerView, List<EmployeeOrderBean> datas, int layoutId) {
            super(context, recyclerView, datas, layoutId);
        }

        @Override
        public void convert(Context context, RecyclerView.ViewHolder holder, int position, EmployeeOrderBean bean) {
            if (holder instanceof BaseViewHolder) {
                BaseViewHolder viewHolder = (BaseViewHolder) holder;
                // A missing job info or employer leaves the title, name and price blank instead of
                // failing.
                OrderJobInfoBean jobInfo = bean.getJob_info();
                OrderUserBean employer = bean.getEmployer();
                viewHolder.setText(R.id.tv_title, jobInfo == null ? "" : jobInfo.getTask_title());
                viewHolder.setText(R.id.tv_status, bean.getStatus_text());
                // The employer's nickname is preferred, falling back to the name when the nickname
                // is empty.
                viewHolder.setText(R.id.tv_name, employer == null ? ""
                        : "雇主: " + (TextUtils.isEmpty(employer.getNickname()) ? employer.getName() : employer.getNickname()));
                viewHolder.setText(R.id.tv_time, bean.getStart_date() + " ~ " + bean.getEnd_date());
                viewHolder.setText(R.id.tv_address, bean.getWork_address());
                String price = "";
                if (jobInfo != null) {
                    // A cost accounting type of "2" shows the commission price and its unit; any
                    // other value shows the wage price and its unit.
                    price = "2".equals(jobInfo.getCost_accounting_type())
                            ? jobInfo.getPrice_commission() + jobInfo.getJob_meter_unit_commission_name()
                            : jobInfo.getPrice_wage() + jobInfo.getJob_meter_unit_wage_name();
                }
                viewHolder.setText(R.id.tv_price, price);
            }
        }
    }
}
