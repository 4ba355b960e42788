/*
 * Shows a paged order tracking list for the task whose id arrives in the "jobTaskId" intent extra.
 * onCreate builds the views, shows the refresh spinner and requests page 1. Pull-to-refresh resets
 * pageIndex to 1 and load-more advances it, and both go through bindData to the view model.
 * Results come back through getMessageDetail, which replaces the list on page 1 and appends on
 * later pages, while requestError and logInError stop the loading indicators. The single
 * messageDetailBeen list is shared with the adapter, so it is changed in place and the adapter is
 * then notified.
 */
package com.lanvovia.appdlg.oddjob.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.common.view.loadmore.BaseLoadMoreHeaderAdapter;
import com.lanvovia.appdlg.R;
import com.lanvovia.appdlg.base.BaseActivity;
import com.lanvovia.appdlg.oddjob.adapter.OrderTrackAdapter;
import com.lanvovia.data.news.model.MessageDetailBean;
import com.lanvovia.viewmodel.news.MessageDetailViewModel;
import com.lanvovia.viewmodel.news.presenter.MessageDetailPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单追踪
 */
public class OrderTrackActivity extends BaseActivity implements
        MessageDetailPresenter,
        SwipeRefreshLayout.OnRefreshListener,
        BaseLoadMoreHeaderAdapter.OnLoadMoreListener {
    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeRefresh;
    private OrderTrackAdapter mOrderTrackAdapter;
    /**
     * Handed to the adapter by reference in initView and never reassigned, only cleared and
     * filled, so the adapter sees each change once notifyDataSetChanged runs.
     */
    private List<MessageDetailBean> messageDetailBeen = new ArrayList<>();
    /**
     * Page of the most recent request; it starts at 1 and is only lowered by a failed load-more
     * while above 1, so it stays at least 1.
     */
    private int pageIndex = 1;
    private MessageDetailViewModel messageDetailViewModel;
    private String jobTaskId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_order_track);
        initView();
        autoRefresh();
        bindData();
    }

    private void initView() {
        getToolBarHelper().getToolbarTitle().setText("订单追踪");
        jobTaskId = getIntent().getStringExtra("jobTaskId");
        mRecyclerView = (RecyclerView) findViewById(R.id.recy_list);
        mSwipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);
        mSwipeRefresh.setColorSchemeResources(R.color.orange_yellow);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mOrderTrackAdapter = new OrderTrackAdapter(mContext, mRecyclerView, messageDetailBeen, R.layout.item_order_track);
        mRecyclerView.setAdapter(mOrderTrackAdapter);
        mOrderTrackAdapter.setOnLoadMoreListener(this);
        mSwipeRefresh.setOnRefreshListener(this);
    }

    /**
     * The view model is created on first use and reused by refresh and load-more; each call asks
     * for the current page with a size of 10, e.g. a third load-more step asks for page 4.
     */
    private void bindData() {
        if (messageDetailViewModel == null) {
            messageDetailViewModel = new MessageDetailViewModel(mContext, this, this);
        }
        messageDetailViewModel.getMessageDetail(jobTaskId,10, pageIndex);
    }

    @Override
    public void getMessageDetail(List<MessageDetailBean> details) {
        if (mSwipeRefresh.isRefreshing()) {
            mSwipeRefresh.setRefreshing(false);
        }
        mOrderTrackAdapter.completeLoadMore();
        // Because pageIndex never falls below 1, a null or empty result leaves the shown list
        // untouched rather than clearing it; a non-empty page 1 replaces the list and later pages
        // append.
        if (details == null || (details.size() == 0 && pageIndex != 0)) {
        } else {
            if (pageIndex == 1) {
                messageDetailBeen.clear();
            }
            messageDetailBeen.addAll(details);
            mOrderTrackAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRefresh() {
        pageIndex = 1;
        bindData();
    }

    @Override
    public void onLoadMore() {
        // Advanced before the request is sent; requestError steps it back so a failed page is
        // asked for again next time.
        pageIndex += 1;
        bindData();
    }

    @Override
    public void requestError(String msg) {
        super.requestError(msg);
        if (mSwipeRefresh.isRefreshing()) {
            mSwipeRefresh.setRefreshing(false);
        }
        mOrderTrackAdapter.completeLoadMore();
        // Undoes the load-more increment, e.g. a failed page 3 returns pageIndex to 2; page 1 is
        // never lowered.
        if (pageIndex > 1) {
            pageIndex -= 1;
        }
    }

    @Override
    public void logInError() {
        super.logInError();
        if (mSwipeRefresh.isRefreshing()) {
            mSwipeRefresh.setRefreshing(false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only released if bindData created one.
        if (messageDetailViewModel != null) {
            messageDetailViewModel.onDestroy();
        }
    }

    private void autoRefresh() {
        if (mSwipeRefresh != null) {
            // Posted rather than set directly, so it runs from the view's message queue after
            // onCreate's setup; the first response or error turns the spinner off.
            mSwipeRefresh.post(new Runnable() {
                @Override
                public void run() {
                    mSwipeRefresh.setRefreshing(true);
                }
            });
        }
    }
}
