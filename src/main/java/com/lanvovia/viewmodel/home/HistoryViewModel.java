/*
 * Fetches the order history for one id from HomeServer and passes the returned list to
 * HistoryPresenter. getHistoryData wraps the id in a single-entry map, stores a new subscriber in
 * the inherited mSubscriber and starts the request.
 */
package com.lanvovia.viewmodel.home;

import android.content.Context;

import com.lanvovia.data.home.model.HistoryBean;
import com.lanvovia.viewmodel.BaseViewModel;
import com.lanvovia.viewmodel.RXSubscriber;
import com.lanvovia.viewmodel.home.presenter.HistoryPresenter;
import com.lanvovia.viewmodel.server.HomeServer;

import java.util.HashMap;
import java.util.List;

import okhttp.rx.JsonResponse;

import rx.Subscriber;

/**
 * 查看接单历史
 */
public class HistoryViewModel extends BaseViewModel<JsonResponse<List<HistoryBean>>>{
    private HistoryPresenter mHistoryPresenter;
    private final HomeServer mHomeServer;
    /**
     * No BasePresenter is taken and mContext is not assigned; only HomeServer receives the
     * context.
     */
    public HistoryViewModel(Context context,HistoryPresenter historyPresenter){
        mHomeServer = new HomeServer(context);
        this.mHistoryPresenter = historyPresenter;
    }


    public void getHistoryData(String id){
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("id", id);
        mSubscriber = getHistory();
        mHomeServer.getHistory(mSubscriber, hashMap);
    }






    private Subscriber<JsonResponse<List<HistoryBean>>> getHistory(){
        // Null is passed to RXSubscriber where most view models pass a BasePresenter.
        return new RXSubscriber<JsonResponse<List<HistoryBean>>, List<HistoryBean>>(
                null){
            @Override
            public void requestNext(List<HistoryBean> historyBean) {
                mHistoryPresenter.getHistoryList(historyBean);
            }
        };
    }


}
