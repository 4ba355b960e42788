/*
 * Asks for the mileage and compensation figures of an order being cancelled. getTruskAndMoney
 * sends the business number with format=json through OddServer. Its subscriber forwards the
 * decoded list of CancleBean to CancleTruskPresenter.
 */
package com.lanvovia.viewmodel.oddjob;

import android.content.Context;

import com.lanvovia.data.oddjob.model.CancleBean;
import com.lanvovia.viewmodel.BasePresenter;
import com.lanvovia.viewmodel.BaseViewModel;
import com.lanvovia.viewmodel.RXSubscriber;
import com.lanvovia.viewmodel.oddjob.presenter.CancleTruskPresenter;
import com.lanvovia.viewmodel.server.OddServer;

import java.util.HashMap;
import java.util.List;

import okhttp.rx.JsonResponse;

import rx.Subscriber;

public class CancleTrucskViewModel extends BaseViewModel {
    private BasePresenter basePresenter;
    private CancleTruskPresenter mPresenter;
    private OddServer mOddServer;

    public CancleTrucskViewModel(Context context,BasePresenter basePresenter,CancleTruskPresenter mPresenter) {
        this.mPresenter = mPresenter;
        this.mOddServer = new OddServer(context);
        this.mContext = context;
        this.basePresenter=basePresenter;
    }

    /**
     * 取消订单获取里程和赔偿金
     */
    public void getTruskAndMoney(String businessNumber) {
        // The map has the same two keys as the cancellation detail request. No token or user id is
        // added.
        HashMap<String, String> map = new HashMap<>();
        map.put("businessNumber", businessNumber);
        map.put("format", "json");
        // The subscriber is stored in the inherited mSubscriber field before the call.
        mSubscriber = getSub();
        mOddServer.getTruskAndMoney(mSubscriber, map);
    }
    /**
     * 取消订单获取里程和赔偿金
     */
    private Subscriber<JsonResponse<List<CancleBean>>> getSub() {
        return new RXSubscriber<JsonResponse<List<CancleBean>>, List<CancleBean>>(basePresenter) {
            @Override
            public void requestNext(List<CancleBean> body) {
                mPresenter.getTruskAndMoney(body);
            }
        };
    }
}
