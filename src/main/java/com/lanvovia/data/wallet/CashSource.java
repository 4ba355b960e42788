package com.lanvovia.data.wallet;

import com.alibaba.fastjson.JSON;
import com.lanvovia.data.cache.ObjectCache;
import com.lanvovia.data.wallet.interactor.CashInteractor;
import com.lanvovia.data.wallet.model.BindBean;
import com.lanvovia.data.wallet.url.WalletUrl;
import com.http.okgo.OkGo;

import java.util.HashMap;
import java.util.List;

import okhttp.rx.JsonConvert;
import okhttp.rx.JsonResponse;
import okhttp.rx.RxAdapter;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Fetches the bound withdrawal accounts over the network and writes the answer to the object
 * cache.
 */
public class CashSource implements CashInteractor {

    /**
     * Only saveToCacheAction writes to this cache in this class; CashDiaskSource reads it back.
     */
    private final ObjectCache objectCache;

    public CashSource(ObjectCache objectCache) {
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
    public Observable<JsonResponse<List<BindBean>>> getBindList(HashMap<String, String> params, String userid) {
        return OkGo.<JsonResponse<List<BindBean>>>post(String.format(WalletUrl.PAY_BIND_LIST, userid))
                .params(params)
                .getCall(new JsonConvert<JsonResponse<List<BindBean>>>() {
                }, RxAdapter.<JsonResponse<List<BindBean>>>create())
                .doOnNext(saveToCacheAction(String.format(WalletUrl.PAY_BIND_LIST, userid) + JSON.toJSONString(params)))
                .observeOn(AndroidSchedulers.mainThread());
    }
}
