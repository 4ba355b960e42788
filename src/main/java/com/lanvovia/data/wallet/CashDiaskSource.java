package com.lanvovia.data.wallet;

import com.alibaba.fastjson.JSON;
import com.lanvovia.data.cache.ObjectCache;
import com.lanvovia.data.wallet.interactor.CashInteractor;
import com.lanvovia.data.wallet.model.BindBean;
import com.lanvovia.data.wallet.url.WalletUrl;

import java.util.HashMap;
import java.util.List;

import okhttp.rx.JsonResponse;

import rx.Observable;

/**
 * Reads bound-account answers from the object cache, keyed by the request URL (path arguments filled
 * in) followed by the JSON of the parameters: the key the server asks the factory with and the
 * network source writes under. A key that was never written emits nothing.
 */
public class CashDiaskSource implements CashInteractor {

    private final ObjectCache objectCache;

    public CashDiaskSource(ObjectCache objectCache) {
        this.objectCache = objectCache;
    }

    @Override
    public Observable<JsonResponse<List<BindBean>>> getBindList(HashMap<String, String> params, String userid) {
        return objectCache.getList(String.format(WalletUrl.PAY_BIND_LIST, userid) + JSON.toJSONString(params), JsonResponse.class, BindBean.class);
    }
}
