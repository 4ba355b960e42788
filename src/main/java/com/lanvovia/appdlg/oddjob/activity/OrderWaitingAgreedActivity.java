/*
 * Lists the pending order invitations for the record whose id comes in the "id" intent extra.
 * initNet creates the view model on first use and requests the list, and pull-to-refresh calls it
 * again. The reply arrives in getOrderInviteMessageListData, which replaces dataList (shared with
 * the adapter), stops the spinner and toggles the empty-state layout.
 */
package com.lanvovia.appdlg.oddjob.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.lanvovia.appdlg.R;
import com.lanvovia.appdlg.base.BaseActivity;
import com.lanvovia.appdlg.oddjob.adapter.OrderWaitingAgreedAdpter;
import com.lanvovia.data.news.model.OrderInviteMessageListBean;
import com.lanvovia.viewmodel.news.OrderInviteMessageListViewModel;
import com.lanvovia.viewmodel.news.presenter.OrderInviteMessageListPresenter;

import java.util.ArrayList;
import java.util.List;

public class OrderWaitingAgreedActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, OrderInviteMessageListPresenter {

    private OrderInviteMessageListViewModel orderInviteMessageListViewModel;
    private List<OrderInviteMessageListBean.ListBean> dataList = new ArrayList<>();
    private LinearLayout ll_list_empty;
    private String id;
    private SwipeRefreshLayout mSwipeRefresh;
    private RecyclerView mRecyView;
    private OrderWaitingAgreedAdpter mOrderWaitingAgreedAdpter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_employee_manager);
        initView();
        initNet();
    }

    private void initView() {
        getToolBarHelper().setToolbarTitle("等待同意");
        id = getIntent().getStringExtra("id");
        mSwipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);
        mSwipeRefresh.setColorSchemeColors(getResources().getColor(R.color.orange_yellow));
        ll_list_empty = (LinearLayout) findViewById(R.id.ll_list_empty);
        mRecyView = (RecyclerView) findViewById(R.id.recycler_view);
        mRecyView.setLayoutManager(new LinearLayoutManager(mContext));
        mSwipeRefresh.setOnRefreshListener(this);
        mSwipeRefresh.setColorSchemeColors(getResources().getColor(R.color.orange_yellow));
        mOrderWaitingAgreedAdpter = new OrderWaitingAgreedAdpter(mContext, mRecyView, dataList, R.layout.item_invite_detail_order);
        mRecyView.setAdapter(mOrderWaitingAgreedAdpter);
    }

    private void initNet() {
        if (orderInviteMessageListViewModel == null) {
            orderInviteMessageListViewModel = new OrderInviteMessageListViewModel(mContext, this, this);
        }
        // The whole list comes in one request with no paging; each refresh fetches all of it
        // again.
        orderInviteMessageListViewModel.GetOrderInviteMessageList(id);
    }

    @Override
    public void onRefresh() {
        initNet();
    }

    @Override
    public void getOrderInviteMessageListData(OrderInviteMessageListBean orderInviteMessageListBean) {
        // Cleared before the null check, so even a null reply empties the list; the empty-state
        // layout is then left as it was, because it is only updated for a non-null reply.
        dataList.clear();

        if (mSwipeRefresh.isRefreshing()) {
            mSwipeRefresh.setRefreshing(false);
        }
        mOrderWaitingAgreedAdpter.completeLoadMore();
        if (orderInviteMessageListBean != null) {
            // With the earlier clear this replaces rather than appends: a refresh returning 3
            // items shows exactly those 3.
            dataList.addAll(orderInviteMessageListBean.getList());
            mOrderWaitingAgreedAdpter.notifyDataSetChanged();
            // Any item hides ll_list_empty; an empty list shows it.
            if (dataList != null && dataList.size() > 0) {
                ll_list_empty.setVisibility(View.GONE);
            } else {
                ll_list_empty.setVisibility(View.VISIBLE);
            }
        } else {
            mOrderWaitingAgreedAdpter.notifyDataSetChanged();
        }
    }
}
