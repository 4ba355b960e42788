/*
 * Fetches the in-progress order details for one business number and hands the resulting list to an
 * EmployeeDoingDataPresenter. getHasDoingTaskData builds the request parameters and stores a fresh
 * subscriber in the inherited mSubscriber. It then passes both to HomeServer. That subscriber is
 * built around the BasePresenter and later delivers the unwrapped list through requestNext.
 */
package com.lanvovia.viewmodel.home;

import android.content.Context;

import com.common.cache.ACache;
import com.lanvovia.data.home.model.DoingTaskOrderDetailBean;
import com.lanvovia.viewmodel.BasePresenter;
import com.lanvovia.viewmodel.BaseViewModel;
import com.lanvovia.viewmodel.RXSubscriber;
import com.lanvovia.viewmodel.home.presenter.EmployeeDoingDataPresenter;
import com.lanvovia.viewmodel.server.HomeServer;

import java.util.HashMap;
import java.util.List;

import okhttp.rx.JsonResponse;

import rx.Subscriber;

/**
 * des:进行中的订单详情(按业务单号)
 */
public class EmployeeOngingViewModel extends BaseViewModel<JsonResponse<List<DoingTaskOrderDetailBean>>> {
    private final HomeServer mHomeServer;
    private BasePresenter basePresenter;
    private EmployeeDoingDataPresenter mDoingDataPresenter;

    public EmployeeOngingViewModel(Context mContext, BasePresenter basePresenter, EmployeeDoingDataPresenter mDoingDataPresenter) {
        this.mContext = mContext;
        this.basePresenter = basePresenter;
        this.mDoingDataPresenter = mDoingDataPresenter;
        mHomeServer = new HomeServer(mContext);
    }

    /**
     * Asks for the order behind businessNumber, as seen by the cached user.
     */
    public void getHasDoingTaskData(String businessNumber) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("businessNumber", businessNumber);
        // The user id is read from the ACache entry "my_user_id" on every call rather than kept in
        // a field, so it follows whichever user is cached at request time.
        hashMap.put("userId", ACache.get(mContext).getAsString("my_user_id"));
        // Each call replaces mSubscriber, so the view model holds only the subscriber of the
        // latest request.
        mSubscriber = getSub();
        mHomeServer.getDoingTaskDetailList(mSubscriber, hashMap);
    }

    private Subscriber<JsonResponse<List<DoingTaskOrderDetailBean>>> getSub() {
        return new RXSubscriber<JsonResponse<List<DoingTaskOrderDetailBean>>, List<DoingTaskOrderDetailBean>>(basePresenter) {
            @Override
            public void requestNext(List<DoingTaskOrderDetailBean> taskOrderDetailList) {
                // The presenter may be null, in which case the list is dropped without notice.
                if (mDoingDataPresenter != null) {
                    mDoingDataPresenter.onDoingTaskList(taskOrderDetailList);
                }
            }
        };
    }
}
