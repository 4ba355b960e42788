/*
 * Requests the bind list for a user. It first gets a CashInteractor from CashFactory, keyed by
 * PAY_BIND_LIST formatted with the user id plus the request map as JSON. It then subscribes the
 * caller's subscriber with the work on the io scheduler and the results on the Android main
 * thread.
 */
package com.lanvovia.viewmodel.server;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.lanvovia.data.wallet.factory.CashFactory;
import com.lanvovia.data.wallet.interactor.CashInteractor;
import com.lanvovia.data.wallet.model.BindBean;
import com.lanvovia.data.wallet.url.WalletUrl;

import java.util.HashMap;
import java.util.List;

import okhttp.rx.JsonResponse;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CashServer {
    CashFactory factory;

    /**
     * Builds its own CashFactory from the context, while the other constructor accepts a factory
     * that is already prepared.
     */
    public CashServer(Context appContext) {
        this(new CashFactory(appContext));
    }

    public CashServer(CashFactory factory) {
        this.factory = factory;
    }

    /**
     * 提现获取绑定列表的银行卡
     *
     * @param mSubscriber 返回
     * @param map         请求头参数
     */
    public void getBindList(Subscriber<JsonResponse<List<BindBean>>> mSubscriber, HashMap<String, String> map, String userId) {
        //使用本地缓存
        CashInteractor walletInteractor = factory.getBindList(String.format(WalletUrl.PAY_BIND_LIST, userId) + JSON.toJSONString(map), true);
        // userId is passed to the interactor again, apart from the key built above.
        walletInteractor.getBindList(map, userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mSubscriber);
    }
}
