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
import com.lanvovia.appdlg.oddjob.adapter.HavePeopleHireAdapter;
import com.lanvovia.appdlg.user.view.AlertView;
import com.lanvovia.appdlg.user.view.OnItemClickListener;
import com.lanvovia.appdlg.utils.ToastUtils;
import com.lanvovia.data.news.model.ServiceHavePeopleHireBean;
import com.lanvovia.data.oddjob.model.ButtonsBean;
import com.lanvovia.data.oddjob.model.Job_time;
import com.lanvovia.viewmodel.news.DeleteReservationServiceViewModel;
import com.lanvovia.viewmodel.news.RefuseReservationServiceViewModel;
import com.lanvovia.viewmodel.home.ServiceSaveOrderViewModel;
import com.lanvovia.viewmodel.home.presenter.SubscribePresenter;
import com.lanvovia.viewmodel.news.ServiceHavePeopleHireViewModel;
import com.lanvovia.viewmodel.news.presenter.DeleteReservationServicePresenter;
import com.lanvovia.viewmodel.news.presenter.RefuseReservationServicePresenter;
import com.lanvovia.viewmodel.news.presenter.ServiceHavePeopleHirePresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 有人雇佣(服务者): 雇主对我的一项服务("serviceId")的预约. 行上的按钮 "50" 同意预约 (按预约的条件
 * 保存为订单), "60" 拒绝预约, "80" 删除预约, 各先确认.
 */
public class HavePeopleHireFragment extends BaseFragment implements ServiceHavePeopleHirePresenter,
        SwipeRefreshLayout.OnRefreshListener, BaseLoadMoreHeaderAdapter.OnLoadMoreListener,
        RefuseReservationServicePresenter, DeleteReservationServicePresenter, SubscribePresenter {

    /**
     * Shared by reference with the adapter, so it is only cleared and refilled.
     */
    private List<ServiceHavePeopleHireBean.ListBean> dateList = new ArrayList<>();
    private ServiceHavePeopleHireViewModel mServiceHavePeopleHireViewModel;
    private RefuseReservationServiceViewModel mRefuseReservationServiceViewModel;
    private DeleteReservationServiceViewModel mDeleteReservationServiceViewModel;
    private ServiceSaveOrderViewModel mServiceSaveOrderViewModel;
    private HavePeopleHireAdapter mHavePeopleHireAdapter;
    private SwipeRefreshLayout mSwipeRefresh;
    private RecyclerView mRecyView;
    private LinearLayout ll_list_empty;
    private AlertView alertView;
    private String serviceId;
    /**
     * Page counter, 0 for the first page; each load-more adds one.
     */
    private int startindex;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            serviceId = arguments.getString("serviceId");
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
        mHavePeopleHireAdapter = new HavePeopleHireAdapter(mContext, mRecyView, dateList, R.layout.item_have_people_hire);
        mHavePeopleHireAdapter.setOnLoadMoreListener(this);
        mRecyView.setAdapter(mHavePeopleHireAdapter);
        mHavePeopleHireAdapter.setOnButtonClickLintener(new HavePeopleHireAdapter.OnButtonClickLintener() {
            @Override
            public void onButtonClick(ButtonsBean buttonBean, int position) {
                onHireButtonClick(buttonBean, dateList.get(position));
            }
        });
    }

    private void onHireButtonClick(ButtonsBean buttonBean, final ServiceHavePeopleHireBean.ListBean reservation) {
        final String reservationId = reservation.getId();
        switch (buttonBean.getOperateStatusCode()) {
            case "50":
                alertView = new AlertView(null, "确定同意吗？", null, null, new String[]{"取消", "确定"}, mContext, AlertView.Style.Alert, new OnItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int position) {
                        if (position == 1) {
                            loadingDiaLog = DialogUtils.showLoadingDialog(mContext);
                            if (mServiceSaveOrderViewModel == null) {
                                mServiceSaveOrderViewModel = new ServiceSaveOrderViewModel(mContext, HavePeopleHireFragment.this, HavePeopleHireFragment.this);
                            }
                            // The order keeps the terms of the reservation: its dates, first time slot, mode and address.
                            ServiceHavePeopleHireBean.ListBean.ContentBean content = reservation.getContent();
                            Job_time time = content.getJob_time() != null && content.getJob_time().size() > 0 ? content.getJob_time().get(0) : new Job_time();
                            mServiceSaveOrderViewModel.subscribeService(serviceId, reservation.getEmployer_id(), reservation.getEmployer_client_type(),
                                    content.getStart_date(), content.getEnd_date(), time.getStart_time(), time.getEnd_time(),
                                    content.getService_address(), content.getService_mode(), reservationId);
                        }
                    }
                });
                alertView.show();
                break;
            case "60":
                alertView = new AlertView(null, "确定拒绝吗？", null, null, new String[]{"取消", "确定"}, mContext, AlertView.Style.Alert, new OnItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int position) {
                        if (position == 1) {
                            loadingDiaLog = DialogUtils.showLoadingDialog(mContext);
                            if (mRefuseReservationServiceViewModel == null) {
                                mRefuseReservationServiceViewModel = new RefuseReservationServiceViewModel(mContext, HavePeopleHireFragment.this, HavePeopleHireFragment.this);
                            }
                            mRefuseReservationServiceViewModel.goToRefuseReservationService(reservationId);
                        }
                    }
                });
                alertView.show();
                break;
            case "80":
                alertView = new AlertView(null, "确定删除吗？", null, null, new String[]{"取消", "确定"}, mContext, AlertView.Style.Alert, new OnItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int position) {
                        if (position == 1) {
                            loadingDiaLog = DialogUtils.showLoadingDialog(mContext);
                            if (mDeleteReservationServiceViewModel == null) {
                                mDeleteReservationServiceViewModel = new DeleteReservationServiceViewModel(mContext, HavePeopleHireFragment.this, HavePeopleHireFragment.this);
                            }
                            // The service owner deletes on its side; the booker uses "reservations".
                            mDeleteReservationServiceViewModel.goToDeleteReservationService(reservationId, "service");
                        }
                    }
                });
                alertView.show();
                break;
            default:
                break;
        }
    }

    private void initNet() {
        if (mServiceHavePeopleHireViewModel == null) {
            mServiceHavePeopleHireViewModel = new ServiceHavePeopleHireViewModel(mContext, this, this);
        }
        mServiceHavePeopleHireViewModel.getServiceHavePeopleHireList(serviceId, startindex);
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
    public void getServiceHavePeopleHire(ServiceHavePeopleHireBean serviceHavePeopleHireBean) {
        if (mSwipeRefresh.isRefreshing()) {
            mSwipeRefresh.setRefreshing(false);
        }
        mHavePeopleHireAdapter.completeLoadMore();
        if (serviceHavePeopleHireBean != null) {
            // Page 0 replaces the rows, later pages append; an empty later page says so.
            if (startindex == 0) {
                dateList.clear();
            } else if (serviceHavePeopleHireBean.getList() == null || serviceHavePeopleHireBean.getList().size() <= 0) {
                Toast.makeText(mContext, "无更多内容", Toast.LENGTH_SHORT).show();
            }
            if (serviceHavePeopleHireBean.getList() != null) {
                dateList.addAll(serviceHavePeopleHireBean.getList());
            }
            mHavePeopleHireAdapter.notifyDataSetChanged();
            ll_list_empty.setVisibility(dateList.size() > 0 ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void subscribeService(String msg) {
        ToastUtils.showShort(mContext, "已同意");
        onRefresh();
    }

    @Override
    public void goToRefuseReservationService(String result) {
        ToastUtils.showShort(mContext, "已拒绝");
        onRefresh();
    }

    @Override
    public void goToDeleteReservationService(String result) {
        ToastUtils.showShort(mContext, "删除成功");
        onRefresh();
    }

    @Override
    public void requestError(String msg) {
        super.requestError(msg);
        if (mSwipeRefresh != null && mSwipeRefresh.isRefreshing()) {
            mSwipeRefresh.setRefreshing(false);
        }
        if (mHavePeopleHireAdapter != null) {
            mHavePeopleHireAdapter.completeLoadMore();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mServiceHavePeopleHireViewModel != null) {
            mServiceHavePeopleHireViewModel.onDestroyView();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mServiceHavePeopleHireViewModel != null) {
            mServiceHavePeopleHireViewModel.onDestroy();
        }
    }
}
