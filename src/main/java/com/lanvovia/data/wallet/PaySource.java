package com.lanvovia.data.wallet;

import com.alibaba.fastjson.JSON;
import com.lanvovia.data.cache.ObjectCache;
import com.lanvovia.data.wallet.interactor.PayInteractor;
import com.lanvovia.data.wallet.model.SetPayPwdBean;
import com.lanvovia.data.wallet.url.WalletUrl;
import com.http.okgo.OkGo;

import java.util.HashMap;

import okhttp.rx.JsonConvert;
import okhttp.rx.JsonResponse;
import okhttp.rx.RxAdapter;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Asks the network whether the user has set a pay password and writes the answer to the object
 * cache.
 */
public class PaySource implements PayInteractor {

    /**
     * Only saveToCacheAction writes to this cache in this class; PayDiaskSource reads it back.
     */
    private final ObjectCache objectCache;

    public PaySource(ObjectCache objectCache) {
        this.objectCache = objectCache;
    }

    /**
     * Stores each emitted response under key. A null response is skipped, so an earlier entry under
     * that key stays.
     */
    private Action1<Object> saveToCacheAction(final String key) {
        return new Action1<Object>() {
            @Override
            public void call(Object response) {
                if (response != null) {
                    objectCache.put(response, key);
                }
            }
        };
    }

    @Override
    public Observable<JsonResponse<SetPayPwdBean>> judgePwd(HashMap params, String userid) {
        return OkGo.<JsonResponse<SetPayPwdBean>>post(String.format(WalletUrl.HAS_SET_PAY_PWD, userid))
                .params(params)
                .getCall(new JsonConvert<JsonResponse<SetPayPwdBean>>() {
                }, RxAdapter.<JsonResponse<SetPayPwdBean>>create())
                .doOnNext(saveToCacheAction(String.format(WalletUrl.HAS_SET_PAY_PWD, userid) + JSON.toJSONString(params)))
                .observeOn(AndroidSchedulers.mainThread());
    }
}
