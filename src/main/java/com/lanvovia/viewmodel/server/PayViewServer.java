/*
 * Checks a pay-password state for a user. It asks PayFactory for a PayInteractor keyed by
 * HAS_SET_PAY_PWD formatted with the user id plus the map as JSON. It then runs judgePwd on the io
 * scheduler and delivers the SetPayPwdBean response to the subscriber on the Android main thread.
 */
package com.lanvovia.viewmodel.server;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.lanvovia.data.wallet.factory.PayFactory;
import com.lanvovia.data.wallet.interactor.PayInteractor;
import com.lanvovia.data.wallet.model.SetPayPwdBean;
import com.lanvovia.data.wallet.url.WalletUrl;

import java.util.HashMap;

import okhttp.rx.JsonResponse;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PayViewServer {
    PayFactory factory;

    public PayViewServer(Context appContext) {
        this(new PayFactory(appContext));
    }

    public PayViewServer(PayFactory factory) {
        this.factory = factory;
    }

    /**
     * 判断用户是否设置密码
     *
     * @param mSubscriber 返回
     * @param map         请求头参数
     */
    public void judgePwd(Subscriber<JsonResponse<SetPayPwdBean>> mSubscriber, HashMap map, String userId) {
        //使用本地缓存
        PayInteractor dataInteractor = factory.createHomeData(String.format(WalletUrl.HAS_SET_PAY_PWD, userId) + JSON.toJSONString(map), true);
        // The map is a raw HashMap, so keys and values of any type are accepted and written by
        // fastjson into the key string above.
        dataInteractor.judgePwd(map, userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mSubscriber);
    }


}
