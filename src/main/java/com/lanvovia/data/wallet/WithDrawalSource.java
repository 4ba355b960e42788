package com.lanvovia.data.wallet;

import com.alibaba.fastjson.JSON;
import com.lanvovia.data.cache.ObjectCache;
import com.lanvovia.data.wallet.interactor.WithDrawalInteractor;
import com.lanvovia.data.wallet.model.BankBean;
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
 * Withdrawal-side requests over the network: the monthly free-withdrawal count, account binding,
 * exchange codes, the pay password and the bank lookup. Only the two queries (count and bank)
 * are written to the object cache.
 */
public class WithDrawalSource implements WithDrawalInteractor {

    /**
     * Only saveToCacheAction writes to this cache in this class; WithDrawalDiaskSource reads it back.
     */
    private final ObjectCache objectCache;

    public WithDrawalSource(ObjectCache objectCache) {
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
    public Observable getFrequency(HashMap<String, String> params) {
        // The interface declares a raw Observable; it emits JsonResponse<List<String>>.
        return OkGo.<JsonResponse<List<String>>>post(WalletUrl.FREQUENCY_NUM)
                .params(params)
                .getCall(new JsonConvert<JsonResponse<List<String>>>() {
                }, RxAdapter.<JsonResponse<List<String>>>create())
                .doOnNext(saveToCacheAction(WalletUrl.FREQUENCY_NUM + JSON.toJSONString(params)))
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<JsonResponse<List<String>>> getBindWeChat(HashMap params, String userId) {
        // userId fills the PAY_BIND_ADD path.
        return OkGo.<JsonResponse<List<String>>>post(String.format(WalletUrl.PAY_BIND_ADD, userId))
                .params(params)
                .getCall(new JsonConvert<JsonResponse<List<String>>>() {
                }, RxAdapter.<JsonResponse<List<String>>>create())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<JsonResponse<List<String>>> getIncBindWeChat(HashMap params) {
        return OkGo.<JsonResponse<List<String>>>post(WalletUrl.INC_PAY_BIND_ADD)
                .params(params)
                .getCall(new JsonConvert<JsonResponse<List<String>>>() {
                }, RxAdapter.<JsonResponse<List<String>>>create())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<JsonResponse<List<BankBean>>> getBank(HashMap params) {
        return OkGo.<JsonResponse<List<BankBean>>>post(WalletUrl.GET_BANK)
                .params(params)
                .getCall(new JsonConvert<JsonResponse<List<BankBean>>>() {
                }, RxAdapter.<JsonResponse<List<BankBean>>>create())
                .doOnNext(saveToCacheAction(WalletUrl.GET_BANK + JSON.toJSONString(params)))
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<JsonResponse<List<String>>> setPayPwd(HashMap params) {
        return OkGo.<JsonResponse<List<String>>>post(WalletUrl.SET_PAY_PWD)
                .params(params)
                .getCall(new JsonConvert<JsonResponse<List<String>>>() {
                }, RxAdapter.<JsonResponse<List<String>>>create())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<JsonResponse<List<String>>> exchange(HashMap params) {
        return OkGo.<JsonResponse<List<String>>>post(WalletUrl.EXCHANGE)
                .params(params)
                .getCall(new JsonConvert<JsonResponse<List<String>>>() {
                }, RxAdapter.<JsonResponse<List<String>>>create())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
