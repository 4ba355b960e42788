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
 * 有人申请(雇主): 雇员对零工的求职申请. With "jobId" in the arguments it lists the applications to
 * that job (员工管理); with "status" (操作台) it lists every job's applications in that state and
 * each row shows its job title. A row's buttons agree (creates the order), refuse or delete the
 * application.
 */
public class HavePeopleOrderFragment extends BaseFragment implements JobApplyMessageListPresenter,
        SwipeRefreshLayout.OnRefreshListener, BaseLoadMoreHeaderAdapter.OnLoadMoreListener,
        CreateOrderPresenter, MessageRefusePresenter, MessageDeletePresenter {

    private static final String MESSAGE_TYPE = "OPER_ORDER_APPLY_CODE";

    /**
     * Shared by reference with the adapter, so it is only cleared and refilled.
     */
    private List<JobApplyMessageListBean.ListBean> dateList = new ArrayList<>();
    private JobApplyMessageListViewModel mJobApplyMessageListViewModel;
    private CreateOrderViewModel mCreateOrderViewModel;
    private MessageRefuseViewModel mMessageRefuseViewModel;
    private MessageDeleteViewModel mMessageDeleteViewModel;
    private HavePeopleOrderAdapter mHavePeopleOrderAdapter;
    private SwipeRefreshLayout mSwipeRefresh;
    private RecyclerView mRecyView;
    private LinearLayout ll_list_empty;
    private AlertView alertView;
    private String jobId;
    private String status;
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
            status = arguments.getString("status");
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
        mHavePeopleOrderAdapter = new HavePeopleOrderAdapter(mContext, mRecyView, dateList, R.layout.item_have_people_order);
        mHavePeopleOrderAdapter.setStatus(status);
        mHavePeopleOrderAdapter.setOnLoadMoreListener(this);
        mRecyView.setAdapter(mHavePeopleOrderAdapter);
        mHavePeopleOrderAdapter.setOnButtonClickLintener(new HavePeopleOrderAdapter.OnButtonClickLintener() {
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
                            mCreateOrderViewModel = new CreateOrderViewModel(mContext, HavePeopleOrderFragment.this, HavePeopleOrderFragment.this);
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
                            mMessageRefuseViewModel = new MessageRefuseViewModel(mContext, HavePeopleOrderFragment.this, HavePeopleOrderFragment.this);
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
                            mMessageDeleteViewModel = new MessageDeleteViewModel(mContext, HavePeopleOrderFragment.this, HavePeopleOrderFragment.this);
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
        mJobApplyMessageListViewModel.getJobApplyMessageList(startindex + "", status, jobId, MESSAGE_TYPE);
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
        mHavePeopleOrderAdapter.completeLoadMore();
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
            mHavePeopleOrderAdapter.notifyDataSetChanged();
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
        if (mHavePeopleOrderAdapter != null) {
            mHavePeopleOrderAdapter.completeLoadMore();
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
