package com.lanvovia.appdlg.oddjob.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.common.sys.ActivityNavigator;
import com.common.view.loadmore.BaseLoadMoreHeaderAdapter;
import com.lanvovia.appdlg.R;
import com.lanvovia.appdlg.base.BaseFragment;
import com.lanvovia.appdlg.oddjob.activity.OrderWaitingAgreedActivity;
import com.lanvovia.appdlg.oddjob.adapter.HavePeopleOrderWaitAgreeAdapter;
import com.lanvovia.data.news.model.JobApplyMessageListBean;
import com.lanvovia.viewmodel.news.JobInviteMessageListViewModel;
import com.lanvovia.viewmodel.news.presenter.JobInviteMessageListPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 已邀请(雇主): 为一个零工("jobId")发出的邀请, 每行为一次邀请的人数和时间; 点一行打开
 * OrderWaitingAgreedActivity, 看被邀请的人是否同意.
 */
public class HavePeopleOrderInviteFragment extends BaseFragment implements JobInviteMessageListPresenter,
        SwipeRefreshLayout.OnRefreshListener, BaseLoadMoreHeaderAdapter.OnLoadMoreListener {

    private static final String MESSAGE_TYPE = "OPER_ORDER_INVITE_CODE";

    /**
     * Shared by reference with the adapter, so it is only cleared and refilled.
     */
    private List<JobApplyMessageListBean.ListBean> dateList = new ArrayList<>();
    private JobInviteMessageListViewModel mJobInviteMessageListViewModel;
    private HavePeopleOrderWaitAgreeAdapter mHavePeopleOrderWaitAgreeAdapter;
    private SwipeRefreshLayout mSwipeRefresh;
    private RecyclerView mRecyView;
    private LinearLayout ll_list_empty;
    private String jobId;
    /**
     * Page counter, 0 for the first page; each load-more adds one.
     */
    private int startindex;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            jobId = arguments.getString("jobId");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.fragment_employee_manager, null);
        initView(inflate);
        onRefresh();
        return inflate;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Showing the tab again reloads the first page; before the view exists onCreateView loads.
        if (isVisibleToUser && mSwipeRefresh != null) {
            mSwipeRefresh.setRefreshing(true);
            onRefresh();
        }
    }

    private void initView(View inflate) {
        mSwipeRefresh = (SwipeRefreshLayout) inflate.findViewById(R.id.swipe_refresh);
        mSwipeRefresh.setColorSchemeColors(getResources().getColor(R.color.orange_yellow));
        mSwipeRefresh.setOnRefreshListener(this);
        ll_list_empty = (LinearLayout) inflate.findViewById(R.id.ll_list_empty);
        mRecyView = (RecyclerView) inflate.findViewById(R.id.recycler_view);
        mRecyView.setLayoutManager(new LinearLayoutManager(mContext));
        mHavePeopleOrderWaitAgreeAdapter = new HavePeopleOrderWaitAgreeAdapter(mContext, mRecyView, dateList, R.layout.item_have_people_wait_agree);
        mHavePeopleOrderWaitAgreeAdapter.setOnLoadMoreListener(this);
        mRecyView.setAdapter(mHavePeopleOrderWaitAgreeAdapter);
        mHavePeopleOrderWaitAgreeAdapter.setOnItemClickListener(new BaseLoadMoreHeaderAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent();
                intent.putExtra("id", dateList.get(position).getId());
                ActivityNavigator.navigator().navigateTo(OrderWaitingAgreedActivity.class, intent);
            }
        });
    }

    private void initNet() {
        if (mJobInviteMessageListViewModel == null) {
            mJobInviteMessageListViewModel = new JobInviteMessageListViewModel(mContext, this, this);
        }
        mJobInviteMessageListViewModel.getJobInviteMessageList(startindex + "", null, jobId, MESSAGE_TYPE);
    }

    @Override
    public void onRefresh() {
        startindex = 0;
        initNet();
    }

    @Override
    public void onLoadMore() {
        startindex++;
        initNet();
    }

    @Override
    public void getJobInviteMessageListData(JobApplyMessageListBean jobApplyMessageListBean) {
        if (mSwipeRefresh.isRefreshing()) {
            mSwipeRefresh.setRefreshing(false);
        }
        mHavePeopleOrderWaitAgreeAdapter.completeLoadMore();
        if (jobApplyMessageListBean != null) {
            // Page 0 replaces the rows, later pages append; an empty later page says so.
            if (startindex == 0) {
                dateList.clear();
            } else if (jobApplyMessageListBean.getList() == null || jobApplyMessageListBean.getList().size() <= 0) {
                Toast.makeText(mContext, "无更多内容", Toast.LENGTH_SHORT).show();
            }
            if (jobApplyMessageListBean.getList() != null) {
                dateList.addAll(jobApplyMessageListBean.getList());
            }
            mHavePeopleOrderWaitAgreeAdapter.notifyDataSetChanged();
            ll_list_empty.setVisibility(dateList.size() > 0 ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void requestError(String msg) {
        super.requestError(msg);
        if (mSwipeRefresh != null && mSwipeRefresh.isRefreshing()) {
            mSwipeRefresh.setRefreshing(false);
        }
        if (mHavePeopleOrderWaitAgreeAdapter != null) {
            mHavePeopleOrderWaitAgreeAdapter.completeLoadMore();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mJobInviteMessageListViewModel != null) {
            mJobInviteMessageListViewModel.onDestroyView();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mJobInviteMessageListViewModel != null) {
            mJobInviteMessageListViewModel.onDestroy();
        }
    }
}
