package com.lanvovia.data.wallet;

import com.lanvovia.data.cache.ObjectCache;
import com.lanvovia.data.wallet.interactor.RechargeInteractor;
import com.lanvovia.data.wallet.model.NetRechargeValueBean;
import com.lanvovia.data.wallet.model.RechargePyBean;
import com.lanvovia.data.wallet.model.ThirdPayPyBean;
import com.lanvovia.data.wallet.url.WalletUrl;
import com.http.okgo.OkGo;

import java.util.HashMap;
import java.util.List;

import okhttp.rx.JsonConvert;
import okhttp.rx.JsonResponse;
import okhttp.rx.RxAdapter;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Recharge and third-party pay requests over the network. Each one starts a payment, so none of
 * the answers is written to the cache.
 */
public class RechargeSource implements RechargeInteractor {

    /**
     * Never written here; held so that RechargeFactory can hand both sources the same cache.
     */
    private final ObjectCache objectCache;

    public RechargeSource(ObjectCache objectCache) {
        this.objectCache = objectCache;
    }

    @Override
    public Observable<JsonResponse<List<RechargePyBean>>> getPay(HashMap<String, String> params, String userid) {
        return OkGo.<JsonResponse<List<RechargePyBean>>>post(String.format(WalletUrl.WALLET_PAY, userid))
                .params(params)
                .getCall(new JsonConvert<JsonResponse<List<RechargePyBean>>>() {
                }, RxAdapter.<JsonResponse<List<RechargePyBean>>>create())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<JsonResponse<List<String>>> rechargeError(HashMap<String, String> params) {
        return OkGo.<JsonResponse<List<String>>>post(WalletUrl.RECHARGE_ERROE)
                .params(params)
                .getCall(new JsonConvert<JsonResponse<List<String>>>() {
                }, RxAdapter.<JsonResponse<List<String>>>create())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<JsonResponse<List<ThirdPayPyBean>>> getThirdPay(HashMap<String, String> params, String userid, String order_id) {
        // userid and order_id fill %1$s and %2$s in that order.
        return OkGo.<JsonResponse<List<ThirdPayPyBean>>>post(String.format(WalletUrl.THRID_PAY, userid, order_id))
                .params(params)
                .getCall(new JsonConvert<JsonResponse<List<ThirdPayPyBean>>>() {
                }, RxAdapter.<JsonResponse<List<ThirdPayPyBean>>>create())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<JsonResponse<List<NetRechargeValueBean>>> netRecharge(HashMap<String, String> params, String userid) {
        // The same path as getPay; only the bean the answer is read as differs.
        return OkGo.<JsonResponse<List<NetRechargeValueBean>>>post(String.format(WalletUrl.WALLET_PAY, userid))
                .params(params)
                .getCall(new JsonConvert<JsonResponse<List<NetRechargeValueBean>>>() {
                }, RxAdapter.<JsonResponse<List<NetRechargeValueBean>>>create())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
