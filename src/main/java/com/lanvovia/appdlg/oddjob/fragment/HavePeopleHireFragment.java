/*
 * Lists the reservations of one service, with "serviceId" taken from the arguments, through the
 * shared paged list. requestPage asks the list view model for serviceId and a page, and
 * getServiceHavePeopleHire hands the reply to showPage. Row buttons are routed by their code
 * through confirm to one of three view models, each made on first use and then kept. Their success
 * callbacks go to actionDone, which shows a toast and reloads page 0.
 */
package com.lanvovia.appdlg.oddjob.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;

import com.common.view.loadmore.BaseLoadMoreHeaderAdapter;
import com.lanvovia.appdlg.R;
import com.lanvovia.appdlg.oddjob.adapter.HavePeopleHireAdapter;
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

/**
 * 有人雇佣(服务者): 雇主对我的一项服务("serviceId")的预约. 行上的按钮 "50" 同意预约 (按预约的条件
 * 保存为订单), "60" 拒绝预约, "80" 删除预约, 各先确认.
 */
public class HavePeopleHireFragment extends BaseHavePeopleFragment<ServiceHavePeopleHireBean.ListBean, ServiceHavePeopleHireViewModel>
        implements ServiceHavePeopleHirePresenter, RefuseReservationServicePresenter, DeleteReservationServicePresenter, SubscribePresenter {

    private RefuseReservationServiceViewModel mRefuseReservationServiceViewModel;
    private DeleteReservationServiceViewModel mDeleteReservationServiceViewModel;
    private ServiceSaveOrderViewModel mServiceSaveOrderViewModel;
    /**
     * Null when the fragment has no arguments. In that case it is sent as it is with the list
     * request and with an accepted order.
     */
    private String serviceId;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Read in onCreate, before onCreateView makes the first page request that uses it.
            serviceId = arguments.getString("serviceId");
        }
    }

    @Override
    protected BaseLoadMoreHeaderAdapter<ServiceHavePeopleHireBean.ListBean> createAdapter(RecyclerView recyclerView) {
        HavePeopleHireAdapter adapter = new HavePeopleHireAdapter(mContext, recyclerView, dateList, R.layout.item_have_people_hire);
        adapter.setOnButtonClickLintener(new HavePeopleHireAdapter.OnButtonClickLintener() {
            @Override
            public void onButtonClick(ButtonsBean buttonBean, int position) {
                // The whole row object is taken at click time, not only its id, because accepting
                // also needs the reservation's content.
                onHireButtonClick(buttonBean, dateList.get(position));
            }
        });
        return adapter;
    }

    private void onHireButtonClick(ButtonsBean buttonBean, final ServiceHavePeopleHireBean.ListBean reservation) {
        final String reservationId = reservation.getId();
        switch (buttonBean.getOperateStatusCode()) {
            case "50":
                confirm("确定同意吗？", new Runnable() {
                    @Override
                    public void run() {
                        if (mServiceSaveOrderViewModel == null) {
                            mServiceSaveOrderViewModel = new ServiceSaveOrderViewModel(mContext, HavePeopleHireFragment.this, HavePeopleHireFragment.this);
                        }
                        // The order keeps the terms of the reservation: its dates, first time slot, mode and address.
                        ServiceHavePeopleHireBean.ListBean.ContentBean content = reservation.getContent();
                        // With no time slots an empty Job_time is used, so the request gets that
                        // object's start and end values instead of failing on get(0). When there
                        // are several slots, only the first is sent.
                        Job_time time = content.getJob_time() != null && content.getJob_time().size() > 0 ? content.getJob_time().get(0) : new Job_time();
                        // The employer id and client type come from the reservation row. The
                        // dates, times, address and mode come from its content, and the
                        // reservation id goes last.
                        mServiceSaveOrderViewModel.subscribeService(serviceId, reservation.getEmployer_id(), reservation.getEmployer_client_type(),
                                content.getStart_date(), content.getEnd_date(), time.getStart_time(), time.getEnd_time(),
                                content.getService_address(), content.getService_mode(), reservationId);
                    }
                });
                break;
            case "60":
                confirm("确定拒绝吗？", new Runnable() {
                    @Override
                    public void run() {
                        if (mRefuseReservationServiceViewModel == null) {
                            mRefuseReservationServiceViewModel = new RefuseReservationServiceViewModel(mContext, HavePeopleHireFragment.this, HavePeopleHireFragment.this);
                        }
                        mRefuseReservationServiceViewModel.goToRefuseReservationService(reservationId);
                    }
                });
                break;
            case "80":
                confirm("确定删除吗？", new Runnable() {
                    @Override
                    public void run() {
                        if (mDeleteReservationServiceViewModel == null) {
                            mDeleteReservationServiceViewModel = new DeleteReservationServiceViewModel(mContext, HavePeopleHireFragment.this, HavePeopleHireFragment.this);
                        }
                        // The service owner deletes on its side; the booker uses "reservations".
                        mDeleteReservationServiceViewModel.goToDeleteReservationService(reservationId, "service");
                    }
                });
                break;
            // Only the codes "50", "60" and "80" act; any other code falls through to here and
            // does nothing.
            default:
                break;
        }
    }

    @Override
    protected ServiceHavePeopleHireViewModel createListViewModel() {
        return new ServiceHavePeopleHireViewModel(mContext, this, this);
    }

    @Override
    protected void requestPage(ServiceHavePeopleHireViewModel listViewModel, int startindex) {
        // The page is passed as an int here, not as a string as in the message lists.
        listViewModel.getServiceHavePeopleHireList(serviceId, startindex);
    }

    @Override
    public void getServiceHavePeopleHire(ServiceHavePeopleHireBean serviceHavePeopleHireBean) {
        // A null reply still stops the refresh and load-more spinners in showPage but leaves the
        // rows as they were.
        showPage(serviceHavePeopleHireBean != null, serviceHavePeopleHireBean == null ? null : serviceHavePeopleHireBean.getList());
    }

    @Override
    public void subscribeService(String msg) {
        actionDone("已同意");
    }

    @Override
    public void goToRefuseReservationService(String result) {
        actionDone("已拒绝");
    }

    @Override
    public void goToDeleteReservationService(String result) {
        actionDone("删除成功");
    }
}
