package com.lanvovia.data.wallet;

import com.alibaba.fastjson.JSON;
import com.lanvovia.data.cache.ObjectCache;
import com.lanvovia.data.wallet.interactor.PayInteractor;
import com.lanvovia.data.wallet.model.SetPayPwdBean;
import com.lanvovia.data.wallet.url.WalletUrl;

import java.util.HashMap;

import okhttp.rx.JsonResponse;

import rx.Observable;

/**
 * Reads pay-password answers from the object cache, keyed by the request URL (path arguments filled
 * in) followed by the JSON of the parameters: the key the server asks the factory with and the
 * network source writes under. A key that was never written emits nothing.
 */
public class PayDiaskSource implements PayInteractor {

    private final ObjectCache objectCache;

    public PayDiaskSource(ObjectCache objectCache) {
        this.objectCache = objectCache;
    }

    @Override
    public Observable<JsonResponse<SetPayPwdBean>> judgePwd(HashMap params, String userid) {
        return objectCache.getList(String.format(WalletUrl.HAS_SET_PAY_PWD, userid) + JSON.toJSONString(params), JsonResponse.class, SetPayPwdBean.class);
    }
}
