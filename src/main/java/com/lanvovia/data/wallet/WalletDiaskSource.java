/*
 * Serves each WalletInteractor query from the shared ObjectCache instead of the network. Every
 * method rebuilds the key that WalletSource builds for the same request: the path template filled
 * with the same arguments, followed by the JSON of the same map. It then hands that key,
 * JsonResponse.class and the element bean class to getList. Nothing here sends a request or writes
 * to the cache. WalletSource writes twelve of these twenty keys; it does not cache the other eight
 * requests.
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

import java.util.HashMap;
import java.util.List;

import okhttp.rx.JsonResponse;

import rx.Observable;

/**
 * Reads wallet answers from the object cache, keyed by the request URL (path arguments filled
 * in) followed by the JSON of the parameters: the key the server asks the factory with and the
 * network source writes under. A key that was never written emits nothing.
 */
public class WalletDiaskSource implements WalletInteractor {

    /**
     * Only read here, through getList; every entry it returns was put there by some other code
     * under the matching key.
     */
    private final ObjectCache objectCache;

    /**
     * There is no null check, so a null cache fails with a NullPointerException on the first
     * lookup.
     */
    public WalletDiaskSource(ObjectCache objectCache) {
        this.objectCache = objectCache;
    }

    /**
     * Worked key: for userid "u1" and params {"clienttype":"1"}, the key is
     * String.format(WALLET_BALANCE, "u1") followed by {"clienttype":"1"}. Changing any parameter
     * value, such as a new token, gives a different key and so a different entry.
     */
    @Override
    public Observable<JsonResponse<List<WalletPyBean>>> getWalletBalance(HashMap<String, String> params, String userid) {
        return objectCache.getList(String.format(WalletUrl.WALLET_BALANCE, userid) + JSON.toJSONString(params), JsonResponse.class, WalletPyBean.class);
    }

    /**
     * The answer is a single ClientBean rather than a list, but the key is built the same way as
     * for the list queries.
     */
    @Override
    public Observable<JsonResponse<ClientBean>> getClientData(HashMap<String, String> params, String userid) {
        return objectCache.getList(String.format(WalletUrl.CLIENT_DETAIL, userid) + JSON.toJSONString(params), JsonResponse.class, ClientBean.class);
    }

    @Override
    public Observable<JsonResponse<List<ClientListPyBean>>> getClientDataList(HashMap<String, String> params, String userid) {
        return objectCache.getList(String.format(WalletUrl.CLIENT_LIST, userid) + JSON.toJSONString(params), JsonResponse.class, ClientListPyBean.class);
    }

    @Override
    public Observable<JsonResponse<List<GetInvoiceListBean>>> getInvoiceBalance(HashMap<String, String> params, String userid) {
        return objectCache.getList(String.format(WalletUrl.INVOICE_LIST_BALANCE, userid) + JSON.toJSONString(params), JsonResponse.class, GetInvoiceListBean.class);
    }

    /**
     * All three path arguments go into the key, so the same params under another invoice_id or
     * clienttype read a different entry.
     */
    @Override
    public Observable<JsonResponse<List<BillHistoryPyBean>>> getInvoiceHistory(HashMap<String, String> params, String userid, String invoice_id, String clienttype) {
        return objectCache.getList(String.format(WalletUrl.INVOICE_BILL_LIST, userid, invoice_id, clienttype) + JSON.toJSONString(params), JsonResponse.class, BillHistoryPyBean.class);
    }

    /**
     * There are no path arguments, so the key is the constant template plus the params JSON, and
     * only the map tells one entry from another.
     */
    @Override
    public Observable<JsonResponse<List<BillDetailListBean>>> getInvoiceHistoryDetail(HashMap<String, String> params) {
        return objectCache.getList(WalletUrl.INVOICE_BILL_DETAILS + JSON.toJSONString(params), JsonResponse.class, BillDetailListBean.class);
    }

    /**
     * With an empty map the key ends in {}, leaving userid, template_id and clienttype to tell
     * entries apart.
     */
    @Override
    public Observable<JsonResponse<BillHistoryPyBean>> getOrderBillTemplape(HashMap<String, String> params, String userid, String template_id, String clienttype) {
        return objectCache.getList(String.format(WalletUrl.ORDER_BILL_TEMPLATE, userid, template_id, clienttype) + JSON.toJSONString(params), JsonResponse.class, BillHistoryPyBean.class);
    }

    /**
     * This key, and those of getResetPwdCheck, getResetPwd, getPayment, WalletDetailToPay,
     * UpdateMuban, OrderCancel and getCZPwd, are never written by WalletSource, which does not
     * cache those requests.
     */
    @Override
    public Observable<JsonResponse<List<String>>> getOrderBillNew(HashMap<String, String> params) {
        return objectCache.getList(WalletUrl.ORDER_BILL_NEW + JSON.toJSONString(params), JsonResponse.class, String.class);
    }

    @Override
    public Observable<JsonResponse<List<WalletPyListBean>>> getWalletList(HashMap<String, String> params, String userid) {
        return objectCache.getList(String.format(WalletUrl.WALLET_DETAILS_LIST, userid) + JSON.toJSONString(params), JsonResponse.class, WalletPyListBean.class);
    }

    /**
     * achid is the second format argument after userid, in the same order WalletSource uses for
     * its key.
     */
    @Override
    public Observable<JsonResponse<List<WalletListDetailPyBean>>> getWalletListDetail(HashMap<String, String> params, String userid, String achid) {
        return objectCache.getList(String.format(WalletUrl.WALLET_DETAILS_LIST_DETAIL, userid, achid) + JSON.toJSONString(params), JsonResponse.class, WalletListDetailPyBean.class);
    }

    @Override
    public Observable<JsonResponse<List<String>>> getResetPwdCheck(HashMap<String, String> params) {
        return objectCache.getList(WalletUrl.RESET_PWD_CHECK_VERIFYCODE + JSON.toJSONString(params), JsonResponse.class, String.class);
    }

    @Override
    public Observable<JsonResponse<List<String>>> getResetPwd(HashMap<String, String> params, String userid) {
        return objectCache.getList(String.format(WalletUrl.RESET_PWD_UPDATE_PWD, userid) + JSON.toJSONString(params), JsonResponse.class, String.class);
    }

    @Override
    public Observable<JsonResponse<List<String>>> getPayment(HashMap<String, String> params) {
        return objectCache.getList(WalletUrl.PAYMENT + JSON.toJSONString(params), JsonResponse.class, String.class);
    }

    /**
     * Reads the same bean type as getWalletList, but the key starts from WAITINGPAYORDER_LIST
     * instead of WALLET_DETAILS_LIST.
     */
    @Override
    public Observable<JsonResponse<List<WalletPyListBean>>> getWaitingPayOrderList(HashMap<String, String> params, String userid) {
        return objectCache.getList(String.format(WalletUrl.WAITINGPAYORDER_LIST, userid) + JSON.toJSONString(params), JsonResponse.class, WalletPyListBean.class);
    }

    @Override
    public Observable<JsonResponse<List<WalletPyListBean>>> WalletDetailToPay(HashMap<String, String> params, String userid, String achid) {
        return objectCache.getList(String.format(WalletUrl.WALLET_TOPAY_DETAIL, userid, achid) + JSON.toJSONString(params), JsonResponse.class, WalletPyListBean.class);
    }

    @Override
    public Observable<JsonResponse<List<String>>> UpdateMuban(HashMap<String, String> params) {
        return objectCache.getList(WalletUrl.UPDATE_ORDER_BILL + JSON.toJSONString(params), JsonResponse.class, String.class);
    }

    /**
     * The map holds Objects, so JSON value types are part of the key: {"pagenum":1} and
     * {"pagenum":"1"} are different keys. The key matches the body text WalletSource sends.
     */
    @Override
    public Observable<JsonResponse<List<InsuranceListBean>>> getBaoXianList(HashMap<String, Object> params, String userid) {
        return objectCache.getList(String.format(WalletUrl.GETMYSYRANCE_LIST, userid) + JSON.toJSONString(params), JsonResponse.class, InsuranceListBean.class);
    }

    /**
     * The key is built like getBaoXianList's, but from GETTOUBAO_LIST.
     */
    @Override
    public Observable<JsonResponse<List<InsuranceListBean>>> getTouBaoXianList(HashMap<String, Object> params, String userid) {
        return objectCache.getList(String.format(WalletUrl.GETTOUBAO_LIST, userid) + JSON.toJSONString(params), JsonResponse.class, InsuranceListBean.class);
    }

    /**
     * The answer is a bare String; String.class is passed as the element class.
     */
    @Override
    public Observable<JsonResponse<String>> OrderCancel(HashMap<String, String> params, String userid) {
        return objectCache.getList(String.format(WalletUrl.CANCEL_ORDER, userid) + JSON.toJSONString(params), JsonResponse.class, String.class);
    }

    @Override
    public Observable<JsonResponse<List<String>>> getCZPwd(HashMap<String, String> params, String userid) {
        return objectCache.getList(String.format(WalletUrl.RESET_CZPWD_UPDATE_PWD, userid) + JSON.toJSONString(params), JsonResponse.class, String.class);
    }
}
