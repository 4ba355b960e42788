package com.lanvovia.appdlg.oddjob.fragment;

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

import com.common.utils.DialogUtils;
import com.common.view.loadmore.BaseLoadMoreHeaderAdapter;
import com.lanvovia.appdlg.R;
import com.lanvovia.appdlg.base.BaseFragment;
import com.lanvovia.appdlg.oddjob.adapter.HavePeopleOddJoinAdapter;
import com.lanvovia.appdlg.oddjob.adapter.HavePeopleOrderAdapter;
import com.lanvovia.appdlg.user.view.AlertView;
import com.lanvovia.appdlg.user.view.OnItemClickListener;
import com.lanvovia.appdlg.utils.ToastUtils;
import com.lanvovia.data.news.model.JobApplyMessageListBean;
import com.lanvovia.viewmodel.news.JobApplyMessageListViewModel;
import com.lanvovia.viewmodel.news.MessageDeleteViewModel;
import com.lanvovia.viewmodel.news.MessageRefuseViewModel;
import com.lanvovia.viewmodel.news.presenter.JobApplyMessageListPresenter;
import com.lanvovia.viewmodel.news.presenter.MessageDeletePresenter;
import com.lanvovia.viewmodel.news.presenter.MessageRefusePresenter;
import com.lanvovia.viewmodel.oddjob.CreateOrderViewModel;
import com.lanvovia.viewmodel.oddjob.presenter.CreateOrderPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 我接的零工--邀请我的(雇员): 雇主发给我的零工邀请. A row's buttons agree (creates the order and
 * so takes the job), refuse or delete the invitation.
 */
public class HavePeopleOddInviteFragment extends BaseFragment implements JobApplyMessageListPresenter,
        SwipeRefreshLayout.OnRefreshListener, BaseLoadMoreHeaderAdapter.OnLoadMoreListener,
        CreateOrderPresenter, MessageRefusePresenter, MessageDeletePresenter {

    private static final String MESSAGE_TYPE = "OPER_ORDER_INVITE_CODE";

    /**
     * Shared by reference with the adapter, so it is only cleared and refilled.
     */
    private List<JobApplyMessageListBean.ListBean> dateList = new ArrayList<>();
    private JobApplyMessageListViewModel mJobApplyMessageListViewModel;
    private CreateOrderViewModel mCreateOrderViewModel;
    private MessageRefuseViewModel mMessageRefuseViewModel;
    private MessageDeleteViewModel mMessageDeleteViewModel;
    private HavePeopleOddJoinAdapter mHavePeopleOddJoinAdapter;
    private SwipeRefreshLayout mSwipeRefresh;
    private RecyclerView mRecyView;
    private LinearLayout ll_list_empty;
    private AlertView alertView;
    /**
     * Page counter, 0 for the first page; each load-more adds one.
     */
    private int startindex;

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
        mHavePeopleOddJoinAdapter = new HavePeopleOddJoinAdapter(mContext, mRecyView, dateList, R.layout.item_have_people_odd_join);
        mHavePeopleOddJoinAdapter.setOnLoadMoreListener(this);
        mRecyView.setAdapter(mHavePeopleOddJoinAdapter);
        mHavePeopleOddJoinAdapter.setOnButtonClickLintener(new HavePeopleOrderAdapter.OnButtonClickLintener() {
            @Override
            public void onButtonClick(JobApplyMessageListBean.ListBean.ButtonsBean o, int position) {
                onMessageButtonClick(o, dateList.get(position).getId());
            }
        });
    }

    /**
     * "agree" creates the order from the application, "refuse" turns it down and "delete" removes
     * it, each after a confirm; other codes do nothing.
     */
    private void onMessageButtonClick(JobApplyMessageListBean.ListBean.ButtonsBean buttonsBean, final String messageId) {
        String code = buttonsBean.getOperateStatusCode();
        if ("agree".equals(code)) {
            alertView = new AlertView(null, "确定同意吗？", null, null, new String[]{"取消", "确定"}, mContext, AlertView.Style.Alert, new OnItemClickListener() {
                @Override
                public void onItemClick(Object o, int position) {
                    if (position == 1) {
                        loadingDiaLog = DialogUtils.showLoadingDialog(mContext);
                        if (mCreateOrderViewModel == null) {
                            mCreateOrderViewModel = new CreateOrderViewModel(mContext, HavePeopleOddInviteFragment.this, HavePeopleOddInviteFragment.this);
                        }
                        mCreateOrderViewModel.goToCreateOrder(messageId);
                    }
                }
            });
            alertView.show();
        } else if ("refuse".equals(code)) {
            alertView = new AlertView(null, "确定拒绝吗？", null, null, new String[]{"取消", "确定"}, mContext, AlertView.Style.Alert, new OnItemClickListener() {
                @Override
                public void onItemClick(Object o, int position) {
                    if (position == 1) {
                        loadingDiaLog = DialogUtils.showLoadingDialog(mContext);
                        if (mMessageRefuseViewModel == null) {
                            mMessageRefuseViewModel = new MessageRefuseViewModel(mContext, HavePeopleOddInviteFragment.this, HavePeopleOddInviteFragment.this);
                        }
                        mMessageRefuseViewModel.goToMessageRefuse(messageId);
                    }
                }
            });
            alertView.show();
        } else if ("delete".equals(code)) {
            alertView = new AlertView(null, "确定删除吗？", null, null, new String[]{"取消", "确定"}, mContext, AlertView.Style.Alert, new OnItemClickListener() {
                @Override
                public void onItemClick(Object o, int position) {
                    if (position == 1) {
                        loadingDiaLog = DialogUtils.showLoadingDialog(mContext);
                        if (mMessageDeleteViewModel == null) {
                            mMessageDeleteViewModel = new MessageDeleteViewModel(mContext, HavePeopleOddInviteFragment.this, HavePeopleOddInviteFragment.this);
                        }
                        mMessageDeleteViewModel.goToMessageDelete(messageId);
                    }
                }
            });
            alertView.show();
        }
    }

    private void initNet() {
        if (mJobApplyMessageListViewModel == null) {
            mJobApplyMessageListViewModel = new JobApplyMessageListViewModel(mContext, this, this);
        }
        mJobApplyMessageListViewModel.getJobApplyMessageList(startindex + "", null, null, MESSAGE_TYPE);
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
    public void getJobApplyMessageListData(JobApplyMessageListBean jobApplyMessageListBean) {
        if (mSwipeRefresh.isRefreshing()) {
            mSwipeRefresh.setRefreshing(false);
        }
        mHavePeopleOddJoinAdapter.completeLoadMore();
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
            mHavePeopleOddJoinAdapter.notifyDataSetChanged();
            ll_list_empty.setVisibility(dateList.size() > 0 ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void createOrder(String result) {
        ToastUtils.showShort(mContext, "已同意");
        onRefresh();
    }

    @Override
    public void getMessageRefuse(String message_id) {
        ToastUtils.showShort(mContext, "已拒绝");
        onRefresh();
    }

    @Override
    public void getMessageDelete(String result) {
        ToastUtils.showShort(mContext, "删除成功");
        onRefresh();
    }

    @Override
    public void requestError(String msg) {
        super.requestError(msg);
        if (mSwipeRefresh != null && mSwipeRefresh.isRefreshing()) {
            mSwipeRefresh.setRefreshing(false);
        }
        if (mHavePeopleOddJoinAdapter != null) {
            mHavePeopleOddJoinAdapter.completeLoadMore();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mJobApplyMessageListViewModel != null) {
            mJobApplyMessageListViewModel.onDestroyView();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mJobApplyMessageListViewModel != null) {
            mJobApplyMessageListViewModel.onDestroy();
        }
    }
}
