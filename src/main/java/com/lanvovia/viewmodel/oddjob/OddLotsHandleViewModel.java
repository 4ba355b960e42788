/*
 * Sends one batch status change for several orders and routes the server's String reply to an
 * OddLotsPresenter. toHandleLots builds the request map, stores a new subscriber in the inherited
 * mSubscriber field and hands both to OddServer.lotsOrders. The reply then goes through
 * RXSubscriber into requestNext and on to hanleLots.
 */
package com.lanvovia.viewmodel.oddjob;

import android.content.Context;

import com.common.cache.ACache;
import com.lanvovia.viewmodel.BasePresenter;
import com.lanvovia.viewmodel.BaseViewModel;
import com.lanvovia.viewmodel.RXSubscriber;
import com.lanvovia.viewmodel.oddjob.presenter.OddLotsPresenter;
import com.lanvovia.viewmodel.server.OddServer;

import java.util.HashMap;

import okhttp.rx.JsonResponse;

import rx.Subscriber;

/**
 * 雇主批量处理订单 (批量同意 20, 批量拒绝 11)
 */
public class OddLotsHandleViewModel extends BaseViewModel<JsonResponse<String>> {
    private OddServer mOddServer;
    private OddLotsPresenter mPresenter;
    private BasePresenter basePresenter;

    public OddLotsHandleViewModel(Context context, BasePresenter basePresenter, OddLotsPresenter presenter) {
        this.mPresenter = presenter;
        this.mOddServer = new OddServer(context);
        this.mContext = context;
        this.basePresenter = basePresenter;
    }

    /**
     * @param businessNumbers           业务单号, 以逗号分隔
     * @param orderCurrentOperateStatus 当前操作码
     * @param orderNextStatus           操作后的订单状态
     */
    public void toHandleLots(String businessNumbers, String orderCurrentOperateStatus, String orderNextStatus) {
        HashMap<String, String> map = new HashMap<>();
        map.put("businessNumbers", businessNumbers);
        map.put("orderCurrentOperateStatus", orderCurrentOperateStatus);
        map.put("orderNextStatus", orderNextStatus);
        // The user id is read from the ACache entry "my_user_id" on every call rather than held in
        // a field, so the request carries whatever id is cached when it is built.
        map.put("userId", ACache.get(mContext).getAsString("my_user_id"));
        map.put("format", "json");
        // Overwrites the inherited field, so it only ever refers to the subscriber of the latest
        // request.
        mSubscriber = getSub();
        mOddServer.lotsOrders(mSubscriber, map);
    }

    private Subscriber<JsonResponse<String>> getSub() {
        return new RXSubscriber<JsonResponse<String>, String>(basePresenter) {
            @Override
            public void requestNext(String result) {
                // With a null presenter the reply is dropped without any callback.
                if (mPresenter != null) {
                    mPresenter.hanleLots(result);
                }
            }
        };
    }
}
