package com.lanvovia.data.wallet;

import com.alibaba.fastjson.JSON;
import com.lanvovia.data.cache.ObjectCache;
import com.lanvovia.data.wallet.interactor.RechargeInteractor;
import com.lanvovia.data.wallet.model.NetRechargeValueBean;
import com.lanvovia.data.wallet.model.RechargePyBean;
import com.lanvovia.data.wallet.model.ThirdPayPyBean;
import com.lanvovia.data.wallet.url.WalletUrl;

import java.util.HashMap;
import java.util.List;

import okhttp.rx.JsonResponse;

import rx.Observable;

/**
 * Reads recharge answers from the object cache, keyed by the request URL (path arguments filled
 * in) followed by the JSON of the parameters: the key the server asks the factory with and the
 * network source writes under. A key that was never written emits nothing.
 */
public class RechargeDiaskSource implements RechargeInteractor {

    private final ObjectCache objectCache;

    public RechargeDiaskSource(ObjectCache objectCache) {
        this.objectCache = objectCache;
    }

    @Override
    public Observable<JsonResponse<List<RechargePyBean>>> getPay(HashMap<String, String> params, String userid) {
        return objectCache.getList(String.format(WalletUrl.WALLET_PAY, userid) + JSON.toJSONString(params), JsonResponse.class, RechargePyBean.class);
    }

    @Override
    public Observable<JsonResponse<List<String>>> rechargeError(HashMap<String, String> params) {
        return objectCache.getList(WalletUrl.RECHARGE_ERROE + JSON.toJSONString(params), JsonResponse.class, String.class);
    }

    @Override
    public Observable<JsonResponse<List<ThirdPayPyBean>>> getThirdPay(HashMap<String, String> params, String userid, String order_id) {
        return objectCache.getList(String.format(WalletUrl.THRID_PAY, userid, order_id) + JSON.toJSONString(params), JsonResponse.class, ThirdPayPyBean.class);
    }

    @Override
    public Observable<JsonResponse<List<NetRechargeValueBean>>> netRecharge(HashMap<String, String> params, String userid) {
        return objectCache.getList(String.format(WalletUrl.WALLET_PAY, userid) + JSON.toJSONString(params), JsonResponse.class, NetRechargeValueBean.class);
    }
}
