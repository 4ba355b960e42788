/*
 * Sends each wallet request through OkGo as a POST and returns it as an Observable. Each method
 * fills the path template with its arguments and posts the map as form parameters; the two
 * insurance lists post it as a JSON body instead. It then parses the answer with a JsonConvert of
 * the full response type and wraps the call with RxAdapter. Queries add a doOnNext that stores the
 * parsed response under the URL plus the JSON of the map, the key WalletDiaskSource rebuilds. Each
 * chain ends by moving delivery to the Android main thread. No state is shared between calls apart
 * from the cache.
 */
package com.lanvovia.data.wallet;

import com.alibaba.fastjson.JSON;
import com.lanvovia.data.cache.ObjectCache;
import com.lanvovia.data.wallet.interactor.WalletInteractor;
import com.lanvovia.data.wallet.model.BillDetailListBean;
import com.lanvovia.data.wallet.model.BillHistoryPyBean;
import com.lanvovia.data.wallet.model.ClientBean;
import com.lanvovia.data.wallet.model.ClientListPyBean;
import com.lanvovia.data.wallet.model.GetInvoiceListBean;
import com.lanvovia.data.wallet.model.InsuranceListBean;
import com.lanvovia.data.wallet.model.WalletListDetailPyBean;
import com.lanvovia.data.wallet.model.invoice.WalletPyBean;
import com.lanvovia.data.wallet.model.invoice.WalletPyListBean;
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
 * Fetches wallet, invoice, insurance and client data over the network. The queries are also
 * written to the object cache; requests that move money or change data (settlement, cancel,
 * passwords, invoice submission) are not.
 */
public class WalletSource implements WalletInteractor {

    /**
     * Only saveToCacheAction writes to this cache in this class; WalletDiaskSource reads it back.
     */
    private final ObjectCache objectCache;

    /**
     * Held as given, with no null check. A null cache fails only when a cached query emits and put
     * is called, not when the chain is built.
     */
    public WalletSource(ObjectCache objectCache) {
        this.objectCache = objectCache;
    }

    /**
     * Stores each emitted response under key. A null response is skipped, so an earlier entry under
     * that key stays.
     */
    private Action1<Object> saveToCacheAction(final String key) {
        // A new action is built on each call with its key already fixed, so the entry name never
        // depends on the response content.
        return new Action1<Object>() {
            @Override
            public void call(Object response) {
                if (response != null) {
                    // This runs inside doOnNext, before observeOn, so the write happens on
                    // whatever thread delivers the parsed response, not on the main thread. If put
                    // throws, RxJava turns that into onError, and the caller sees a failure even
                    // though the request itself succeeded.
                    objectCache.put(response, key);
                }
            }
        };
    }

    /**
     * The URL is formatted twice, once for the request and once for the key; both must use the
     * same template and arguments, or WalletDiaskSource looks up a key that is never written. The
     * params JSON is taken when this method runs, so editing the map afterwards does not change
     * the key. The empty braces after JsonConvert make an anonymous subclass, which keeps the full
     * generic response type in its superclass signature despite erasure.
     */
    @Override
    public Observable<JsonResponse<List<WalletPyBean>>> getWalletBalance(HashMap<String, String> params, String userid) {
        // userid is a path segment; the token and clienttype go as form parameters.
        return OkGo.<JsonResponse<List<WalletPyBean>>>post(String.format(WalletUrl.WALLET_BALANCE, userid))
                .params(params)
                .getCall(new JsonConvert<JsonResponse<List<WalletPyBean>>>() {
                }, RxAdapter.<JsonResponse<List<WalletPyBean>>>create())
                .doOnNext(saveToCacheAction(String.format(WalletUrl.WALLET_BALANCE, userid) + JSON.toJSONString(params)))
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The answer is a single ClientBean rather than a list. put receives the same response object
     * that then goes on to the subscriber.
     */
    @Override
    public Observable<JsonResponse<ClientBean>> getClientData(HashMap<String, String> params, String userid) {
        return OkGo.<JsonResponse<ClientBean>>post(String.format(WalletUrl.CLIENT_DETAIL, userid))
                .params(params)
                .getCall(new JsonConvert<JsonResponse<ClientBean>>() {
                }, RxAdapter.<JsonResponse<ClientBean>>create())
                .doOnNext(saveToCacheAction(String.format(WalletUrl.CLIENT_DETAIL, userid) + JSON.toJSONString(params)))
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Built the same way as getWalletBalance but on CLIENT_LIST, so the client list is cached
     * separately per userid and parameter map.
     */
    @Override
    public Observable<JsonResponse<List<ClientListPyBean>>> getClientDataList(HashMap<String, String> params, String userid) {
        return OkGo.<JsonResponse<List<ClientListPyBean>>>post(String.format(WalletUrl.CLIENT_LIST, userid))
                .params(params)
                .getCall(new JsonConvert<JsonResponse<List<ClientListPyBean>>>() {
                }, RxAdapter.<JsonResponse<List<ClientListPyBean>>>create())
                .doOnNext(saveToCacheAction(String.format(WalletUrl.CLIENT_LIST, userid) + JSON.toJSONString(params)))
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The invoice balance list is cached under INVOICE_LIST_BALANCE filled with userid, plus the
     * params JSON.
     */
    @Override
    public Observable<JsonResponse<List<GetInvoiceListBean>>> getInvoiceBalance(HashMap<String, String> params, String userid) {
        return OkGo.<JsonResponse<List<GetInvoiceListBean>>>post(String.format(WalletUrl.INVOICE_LIST_BALANCE, userid))
                .params(params)
                .getCall(new JsonConvert<JsonResponse<List<GetInvoiceListBean>>>() {
                }, RxAdapter.<JsonResponse<List<GetInvoiceListBean>>>create())
                .doOnNext(saveToCacheAction(String.format(WalletUrl.INVOICE_LIST_BALANCE, userid) + JSON.toJSONString(params)))
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The entry is cached per invoice_id and clienttype as well as userid, since all three appear
     * in both the URL and the key.
     */
    @Override
    public Observable<JsonResponse<List<BillHistoryPyBean>>> getInvoiceHistory(HashMap<String, String> params, String userid, String invoice_id, String clienttype) {
        // userid, invoice_id and clienttype fill %1$s, %2$s and %3$s in that order.
        return OkGo.<JsonResponse<List<BillHistoryPyBean>>>post(String.format(WalletUrl.INVOICE_BILL_LIST, userid, invoice_id, clienttype))
                .params(params)
                .getCall(new JsonConvert<JsonResponse<List<BillHistoryPyBean>>>() {
                }, RxAdapter.<JsonResponse<List<BillHistoryPyBean>>>create())
                .doOnNext(saveToCacheAction(String.format(WalletUrl.INVOICE_BILL_LIST, userid, invoice_id, clienttype) + JSON.toJSONString(params)))
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The template has no path arguments and is used as is, so only the params JSON separates
     * cached entries; two maps that differ in any value give two keys.
     */
    @Override
    public Observable<JsonResponse<List<BillDetailListBean>>> getInvoiceHistoryDetail(HashMap<String, String> params) {
        return OkGo.<JsonResponse<List<BillDetailListBean>>>post(WalletUrl.INVOICE_BILL_DETAILS)
                .params(params)
                .getCall(new JsonConvert<JsonResponse<List<BillDetailListBean>>>() {
                }, RxAdapter.<JsonResponse<List<BillDetailListBean>>>create())
                .doOnNext(saveToCacheAction(WalletUrl.INVOICE_BILL_DETAILS + JSON.toJSONString(params)))
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * With that empty map the key ends in {}, so the three path arguments alone tell entries
     * apart.
     */
    @Override
    public Observable<JsonResponse<BillHistoryPyBean>> getOrderBillTemplape(HashMap<String, String> params, String userid, String template_id, String clienttype) {
        // The caller sends an empty map; the whole query is in the path.
        return OkGo.<JsonResponse<BillHistoryPyBean>>post(String.format(WalletUrl.ORDER_BILL_TEMPLATE, userid, template_id, clienttype))
                .params(params)
                .getCall(new JsonConvert<JsonResponse<BillHistoryPyBean>>() {
                }, RxAdapter.<JsonResponse<BillHistoryPyBean>>create())
                .doOnNext(saveToCacheAction(String.format(WalletUrl.ORDER_BILL_TEMPLATE, userid, template_id, clienttype) + JSON.toJSONString(params)))
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<JsonResponse<List<String>>> getOrderBillNew(HashMap<String, String> params) {
        // An invoice request is submitted once; its answer is not cached.
        return OkGo.<JsonResponse<List<String>>>post(WalletUrl.ORDER_BILL_NEW)
                .params(params)
                .getCall(new JsonConvert<JsonResponse<List<String>>>() {
                }, RxAdapter.<JsonResponse<List<String>>>create())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * This is a cached query like getWalletBalance, parsed into a list of WalletPyListBean.
     */
    @Override
    public Observable<JsonResponse<List<WalletPyListBean>>> getWalletList(HashMap<String, String> params, String userid) {
        return OkGo.<JsonResponse<List<WalletPyListBean>>>post(String.format(WalletUrl.WALLET_DETAILS_LIST, userid))
                .params(params)
                .getCall(new JsonConvert<JsonResponse<List<WalletPyListBean>>>() {
                }, RxAdapter.<JsonResponse<List<WalletPyListBean>>>create())
                .doOnNext(saveToCacheAction(String.format(WalletUrl.WALLET_DETAILS_LIST, userid) + JSON.toJSONString(params)))
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * achid follows userid as the second format argument, in both the URL and the key.
     */
    @Override
    public Observable<JsonResponse<List<WalletListDetailPyBean>>> getWalletListDetail(HashMap<String, String> params, String userid, String achid) {
        // WALLET_TOPAY_DETAIL is the same path; WalletDetailToPay reads the same answer as a
        // WalletPyListBean.
        return OkGo.<JsonResponse<List<WalletListDetailPyBean>>>post(String.format(WalletUrl.WALLET_DETAILS_LIST_DETAIL, userid, achid))
                .params(params)
                .getCall(new JsonConvert<JsonResponse<List<WalletListDetailPyBean>>>() {
                }, RxAdapter.<JsonResponse<List<WalletListDetailPyBean>>>create())
                .doOnNext(saveToCacheAction(String.format(WalletUrl.WALLET_DETAILS_LIST_DETAIL, userid, achid) + JSON.toJSONString(params)))
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * There is no doOnNext, so neither this check nor its answer is stored in the cache.
     */
    @Override
    public Observable<JsonResponse<List<String>>> getResetPwdCheck(HashMap<String, String> params) {
        return OkGo.<JsonResponse<List<String>>>post(WalletUrl.RESET_PWD_CHECK_VERIFYCODE)
                .params(params)
                .getCall(new JsonConvert<JsonResponse<List<String>>>() {
                }, RxAdapter.<JsonResponse<List<String>>>create())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Not cached, like getResetPwdCheck; userid is the only path argument.
     */
    @Override
    public Observable<JsonResponse<List<String>>> getResetPwd(HashMap<String, String> params, String userid) {
        return OkGo.<JsonResponse<List<String>>>post(String.format(WalletUrl.RESET_PWD_UPDATE_PWD, userid))
                .params(params)
                .getCall(new JsonConvert<JsonResponse<List<String>>>() {
                }, RxAdapter.<JsonResponse<List<String>>>create())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Posts to the fixed PAYMENT URL with no path arguments, and the answer is not cached.
     */
    @Override
    public Observable<JsonResponse<List<String>>> getPayment(HashMap<String, String> params) {
        return OkGo.<JsonResponse<List<String>>>post(WalletUrl.PAYMENT)
                .params(params)
                .getCall(new JsonConvert<JsonResponse<List<String>>>() {
                }, RxAdapter.<JsonResponse<List<String>>>create())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Cached like getWalletList and parsed into the same WalletPyListBean type, but under its own
     * template, so the two lists keep separate keys.
     */
    @Override
    public Observable<JsonResponse<List<WalletPyListBean>>> getWaitingPayOrderList(HashMap<String, String> params, String userid) {
        return OkGo.<JsonResponse<List<WalletPyListBean>>>post(String.format(WalletUrl.WAITINGPAYORDER_LIST, userid))
                .params(params)
                .getCall(new JsonConvert<JsonResponse<List<WalletPyListBean>>>() {
                }, RxAdapter.<JsonResponse<List<WalletPyListBean>>>create())
                .doOnNext(saveToCacheAction(String.format(WalletUrl.WAITINGPAYORDER_LIST, userid) + JSON.toJSONString(params)))
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<JsonResponse<List<WalletPyListBean>>> WalletDetailToPay(HashMap<String, String> params, String userid, String achid) {
        // This answer starts a payment, so it is not cached.
        return OkGo.<JsonResponse<List<WalletPyListBean>>>post(String.format(WalletUrl.WALLET_TOPAY_DETAIL, userid, achid))
                .params(params)
                .getCall(new JsonConvert<JsonResponse<List<WalletPyListBean>>>() {
                }, RxAdapter.<JsonResponse<List<WalletPyListBean>>>create())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Posts form parameters to the fixed UPDATE_ORDER_BILL URL and does not cache the answer, like
     * the other requests that change data.
     */
    @Override
    public Observable<JsonResponse<List<String>>> UpdateMuban(HashMap<String, String> params) {
        return OkGo.<JsonResponse<List<String>>>post(WalletUrl.UPDATE_ORDER_BILL)
                .params(params)
                .getCall(new JsonConvert<JsonResponse<List<String>>>() {
                }, RxAdapter.<JsonResponse<List<String>>>create())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The body sent is the same JSON text that ends the cache key, so the key records exactly what
     * was posted.
     */
    @Override
    public Observable<JsonResponse<List<InsuranceListBean>>> getBaoXianList(HashMap<String, Object> params, String userid) {
        // The Object-valued map goes as a JSON body, so pagesize and pagenum stay numbers.
        return OkGo.<JsonResponse<List<InsuranceListBean>>>post(String.format(WalletUrl.GETMYSYRANCE_LIST, userid))
                .upJson(JSON.toJSONString(params))
                .getCall(new JsonConvert<JsonResponse<List<InsuranceListBean>>>() {
                }, RxAdapter.<JsonResponse<List<InsuranceListBean>>>create())
                .doOnNext(saveToCacheAction(String.format(WalletUrl.GETMYSYRANCE_LIST, userid) + JSON.toJSONString(params)))
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Cached under GETTOUBAO_LIST filled with userid, plus the same JSON that is sent as the body.
     */
    @Override
    public Observable<JsonResponse<List<InsuranceListBean>>> getTouBaoXianList(HashMap<String, Object> params, String userid) {
        // Same JSON body as getBaoXianList.
        return OkGo.<JsonResponse<List<InsuranceListBean>>>post(String.format(WalletUrl.GETTOUBAO_LIST, userid))
                .upJson(JSON.toJSONString(params))
                .getCall(new JsonConvert<JsonResponse<List<InsuranceListBean>>>() {
                }, RxAdapter.<JsonResponse<List<InsuranceListBean>>>create())
                .doOnNext(saveToCacheAction(String.format(WalletUrl.GETTOUBAO_LIST, userid) + JSON.toJSONString(params)))
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The answer is a bare String rather than a list, and it is not cached.
     */
    @Override
    public Observable<JsonResponse<String>> OrderCancel(HashMap<String, String> params, String userid) {
        return OkGo.<JsonResponse<String>>post(String.format(WalletUrl.CANCEL_ORDER, userid))
                .params(params)
                .getCall(new JsonConvert<JsonResponse<String>>() {
                }, RxAdapter.<JsonResponse<String>>create())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Built like getResetPwd but posted to RESET_CZPWD_UPDATE_PWD with userid; not cached.
     */
    @Override
    public Observable<JsonResponse<List<String>>> getCZPwd(HashMap<String, String> params, String userid) {
        return OkGo.<JsonResponse<List<String>>>post(String.format(WalletUrl.RESET_CZPWD_UPDATE_PWD, userid))
                .params(params)
                .getCall(new JsonConvert<JsonResponse<List<String>>>() {
                }, RxAdapter.<JsonResponse<List<String>>>create())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
