package com.lanvovia.data.wallet;

import com.alibaba.fastjson.JSON;
import com.lanvovia.data.cache.ObjectCache;
import com.lanvovia.data.wallet.interactor.WithDrawalInteractor;
import com.lanvovia.data.wallet.model.BankBean;
import com.lanvovia.data.wallet.url.WalletUrl;

import java.util.HashMap;
import java.util.List;

import okhttp.rx.JsonResponse;

import rx.Observable;

/**
 * Reads withdrawal answers from the object cache, keyed by the request URL (path arguments filled
 * in) followed by the JSON of the parameters: the key the server asks the factory with and the
 * network source writes under. A key that was never written emits nothing.
 */
public class WithDrawalDiaskSource implements WithDrawalInteractor {

    private final ObjectCache objectCache;

    public WithDrawalDiaskSource(ObjectCache objectCache) {
        this.objectCache = objectCache;
    }

    @Override
    public Observable getFrequency(HashMap<String, String> params) {
        return objectCache.getList(WalletUrl.FREQUENCY_NUM + JSON.toJSONString(params), JsonResponse.class, String.class);
    }

    @Override
    public Observable<JsonResponse<List<String>>> getBindWeChat(HashMap params, String userId) {
        return objectCache.getList(String.format(WalletUrl.PAY_BIND_ADD, userId) + JSON.toJSONString(params), JsonResponse.class, String.class);
    }

    @Override
    public Observable<JsonResponse<List<String>>> getIncBindWeChat(HashMap params) {
        return objectCache.getList(WalletUrl.INC_PAY_BIND_ADD + JSON.toJSONString(params), JsonResponse.class, String.class);
    }

    @Override
    public Observable<JsonResponse<List<BankBean>>> getBank(HashMap params) {
        return objectCache.getList(WalletUrl.GET_BANK + JSON.toJSONString(params), JsonResponse.class, BankBean.class);
    }

    @Override
    public Observable<JsonResponse<List<String>>> setPayPwd(HashMap params) {
        return objectCache.getList(WalletUrl.SET_PAY_PWD + JSON.toJSONString(params), JsonResponse.class, String.class);
    }

    @Override
    public Observable<JsonResponse<List<String>>> exchange(HashMap params) {
        return objectCache.getList(WalletUrl.EXCHANGE + JSON.toJSONString(params), JsonResponse.class, String.class);
    }
}
