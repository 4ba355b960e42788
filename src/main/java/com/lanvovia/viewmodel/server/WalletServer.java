/*
 * Fronts the wallet, invoice, client, insurance, password and order endpoints with one method per
 * call, and every method follows the same two steps. First it asks the shared WalletFactory for a
 * WalletInteractor, passing a string made of a WalletUrl constant (formatted with the path
 * arguments where the method takes them) followed by the fastjson serialization of the request
 * map, plus the flag true. Then it calls the matching interactor method with the same map and path
 * arguments, subscribes on the RxJava io scheduler and delivers results on the Android main
 * thread. Nothing is returned; the caller sees data, errors and completion only through its
 * Subscriber, and can stop the request by unsubscribing that Subscriber.
 */
package com.lanvovia.viewmodel.server;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.lanvovia.data.wallet.factory.WalletFactory;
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

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Holds no state besides the factory, and each call builds its own interactor rather than reusing
 * one from an earlier call.
 */
public class WalletServer {

    /**
     * Supplies a new WalletInteractor for every request; it is set once by a constructor and never
     * reassigned in this class.
     */
    WalletFactory walletFactory;

    public WalletServer(Context appContext) {
        // Builds a WalletFactory from the given Context and delegates to the other constructor, so
        // the field is assigned in one place.
        this(new WalletFactory(appContext));

    }

    /**
     * Lets a caller supply an existing factory instead of having one built from a Context.
     */
    public WalletServer(WalletFactory walletFactory) {
        this.walletFactory = walletFactory;
    }


    /**
     * 获取钱包详情条目
     */
    public void getWalletBalance(Subscriber<JsonResponse<List<WalletPyBean>>> mSubscriber, HashMap<String, String> map,String userid) {
        // The first argument is the formatted URL with the JSON of the map appended, so with map
        // {"page":"1"} the string ends in {"page":"1"}. If WALLET_BALANCE holds more format
        // specifiers than the single userid argument, String.format throws before any request
        // starts.
        WalletInteractor walletInteractor = walletFactory.getWalletBalance(String.format(WalletUrl.WALLET_BALANCE,userid) + JSON.toJSONString(map), true);
        // subscribeOn moves the interactor's work to the io scheduler, while observeOn hands
        // onNext, onError and onCompleted to the Android main thread so the Subscriber may update
        // views. Removing either call changes which thread runs the network work or the callbacks.
        walletInteractor.getWalletBalance(map,userid).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(mSubscriber);
    }


    /**
     * 获取客户详情
     */
    public void getClientData(Subscriber<JsonResponse<ClientBean>> mSubscriber, HashMap<String, String> map,String userId) {
        // Uses the same factory method, getWalletBalance, as every other method here; the response
        // type comes from the interactor method called next, not from the factory call.
        WalletInteractor walletInteractor = walletFactory.getWalletBalance(String.format(WalletUrl.CLIENT_DETAIL,userId) + JSON.toJSONString(map), true);
        walletInteractor.getClientData(map,userId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(mSubscriber);
    }

    /**
     * 获取货主数据
     */
    public void getClientDataList(Subscriber<JsonResponse<List<ClientListPyBean>>> mSubscriber, HashMap<String, String> map,String userid) {

        // Same string layout as the balance call, with CLIENT_LIST formatted by userid.
        WalletInteractor walletInteractor = walletFactory.getWalletBalance(String.format(WalletUrl.CLIENT_LIST,userid) + JSON.toJSONString(map), true);
        walletInteractor.getClientDataList(map,userid).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(mSubscriber);
    }

    /**
     * 获取个失发票数据
     */
    public void getInvoicBalance(Subscriber<JsonResponse<List<GetInvoiceListBean>>> mSubscriber, HashMap<String, String> map,String userid) {
        WalletInteractor walletInteractor = walletFactory.getWalletBalance(String.format(WalletUrl.INVOICE_LIST_BALANCE,userid) + JSON.toJSONString(map), true);
        walletInteractor.getInvoiceBalance(map,userid).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(mSubscriber);
    }

    /**
     * 获取发票详情
     */
    public void getInvoicHistory(Subscriber<JsonResponse<List<BillHistoryPyBean>>> mSubscriber, HashMap<String, String> map,String userid,String invoice_id,String clienttype) {
        // Three path arguments go to String.format in the order userid, invoice_id, clienttype,
        // and the interactor receives them in that same order, so the placeholders in
        // INVOICE_BILL_LIST are filled in that order.
        WalletInteractor walletInteractor = walletFactory.getWalletBalance(String.format(WalletUrl.INVOICE_BILL_LIST,userid,invoice_id,clienttype) + JSON.toJSONString(map), true);
        walletInteractor.getInvoiceHistory(map,userid,invoice_id,clienttype).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(mSubscriber);
    }

    /**
     * 获取发票具体详情
     */
    public void getInvoicHistoryDetail(Subscriber<JsonResponse<List<BillDetailListBean>>> mSubscriber, HashMap<String, String> map) {
        // No path arguments here: the constant is used as is rather than passed through
        // String.format, and the map's JSON is appended directly.
        WalletInteractor walletInteractor = walletFactory.getWalletBalance(WalletUrl.INVOICE_BILL_DETAILS + JSON.toJSONString(map), true);
        walletInteractor.getInvoiceHistoryDetail(map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(mSubscriber);
    }


    /**
     * 获取模板详情
     */
    public void getOrderBillTemplate(Subscriber<JsonResponse<BillHistoryPyBean>> mSubscriber, HashMap<String, String> map,String userid,String template_id,String clientType) {
        // Formats ORDER_BILL_TEMPLATE with userid, template_id and clientType in that order, and
        // the result pairs with the interactor method getOrderBillTemplape.
        WalletInteractor walletInteractor = walletFactory.getWalletBalance(String.format(WalletUrl.ORDER_BILL_TEMPLATE,userid,template_id,clientType) + JSON.toJSONString(map), true);
        walletInteractor.getOrderBillTemplape(map,userid,template_id,clientType).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(mSubscriber);
    }

    /**
     * 获取最新开票信息
     */
    public void getOrderBillNew(Subscriber<JsonResponse<List<String>>> mSubscriber, HashMap<String, String> map) {
        WalletInteractor walletInteractor = walletFactory.getWalletBalance(WalletUrl.ORDER_BILL_NEW + JSON.toJSONString(map), true);
        walletInteractor.getOrderBillNew(map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(mSubscriber);
    }

    /**
     * 获取钱包提现数据
     */
    public void getWalletList(Subscriber<JsonResponse<List<WalletPyListBean>>> mSubscriber, HashMap<String, String> map,String userid) {
        WalletInteractor walletInteractor = walletFactory.getWalletBalance(String.format(WalletUrl.WALLET_DETAILS_LIST,userid) + JSON.toJSONString(map), true);
        walletInteractor.getWalletList(map,userid).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(mSubscriber);
    }

    /**
     * 获取提现具体信息
     */
    public void getWalletDetailDetailBean(Subscriber<JsonResponse<List<WalletListDetailPyBean>>> mSubscriber, HashMap<String, String> map,String userid,String achid) {
        // achid is the second format argument after userid and is passed to getWalletListDetail in
        // the same position.
        WalletInteractor walletInteractor = walletFactory.getWalletBalance(String.format(WalletUrl.WALLET_DETAILS_LIST_DETAIL,userid,achid) + JSON.toJSONString(map), true);
        walletInteractor.getWalletListDetail(map,userid,achid).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(mSubscriber);
    }

    /**
     * 重置密码验证验证码
     */
    public void VerifyVerificationCode(Subscriber<JsonResponse<List<String>>> mSubscriber, HashMap<String, String> map) {
        // The string consists only of the constant and the map's JSON, because no user id is
        // formatted in.
        WalletInteractor walletInteractor = walletFactory.getWalletBalance(WalletUrl.RESET_PWD_CHECK_VERIFYCODE + JSON.toJSONString(map), true);
        walletInteractor.getResetPwdCheck(map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(mSubscriber);
    }

    /**
     * 重置密码接口
     */
    public void getResetPwd(Subscriber<JsonResponse<List<String>>> mSubscriber, HashMap<String, String> map,String userid) {
        WalletInteractor walletInteractor = walletFactory.getWalletBalance(String.format(WalletUrl.RESET_PWD_UPDATE_PWD,userid) + JSON.toJSONString(map), true);
        walletInteractor.getResetPwd(map,userid).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(mSubscriber);
    }

    /**
     * 货主绑定运费卡接口
     */
    public void getPayment(Subscriber<JsonResponse<List<String>>> mSubscriber, HashMap<String, String> map) {
        WalletInteractor walletInteractor = walletFactory.getWalletBalance(WalletUrl.PAYMENT + JSON.toJSONString(map), true);
        walletInteractor.getPayment(map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(mSubscriber);
    }


    /**
     * 订单:待支付运单、待排车、待App支付、待商户、待审核运费单数量
     */
    public void getWaitingPayOrderList(Subscriber<JsonResponse<List<WalletPyListBean>>> mSubscriber, HashMap<String, String> map,String userid) {
        WalletInteractor walletInteractor = walletFactory.getWalletBalance(String.format(WalletUrl.WAITINGPAYORDER_LIST,userid) + JSON.toJSONString(map), true);
        walletInteractor.getWaitingPayOrderList(map,userid).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(mSubscriber);
    }

    /**
     * 获取钱包银行卡具体信息
     */
    public void WalletDetailToPay(Subscriber<JsonResponse<List<WalletPyListBean>>> mSubscriber, HashMap<String, String> map,String userid,String achid) {
        WalletInteractor walletInteractor = walletFactory.getWalletBalance(String.format(WalletUrl.WALLET_TOPAY_DETAIL,userid,achid) + JSON.toJSONString(map), true);
        walletInteractor.WalletDetailToPay(map,userid,achid).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(mSubscriber);
    }

    /**
     * 添加模板信息
     */
    public void UpdateMuban(Subscriber<JsonResponse<List<String>>> mSubscriber, HashMap<String, String> map) {
        // Also takes no path arguments, and its Subscriber receives a list of strings.
        WalletInteractor walletInteractor = walletFactory.getWalletBalance(WalletUrl.UPDATE_ORDER_BILL + JSON.toJSONString(map), true);
        walletInteractor.UpdateMuban(map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(mSubscriber);

    }

    /**
     * 获取保险信息
     */
    public void getBaoXianList(Subscriber<JsonResponse<List<InsuranceListBean>>> mSubscriber, HashMap<String, Object> map,String userid) {
        // The map here holds Object values, so JSON.toJSONString writes numbers and booleans as
        // JSON literals rather than strings, for example {"page":1} instead of {"page":"1"}.
        WalletInteractor walletInteractor = walletFactory.getWalletBalance(String.format(WalletUrl.GETMYSYRANCE_LIST,userid) + JSON.toJSONString(map), true);
        walletInteractor.getBaoXianList(map,userid).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(mSubscriber);
    }

    /**
     * 获取投保信息
     */
    public void getTouBaoXianList(Subscriber<JsonResponse<List<InsuranceListBean>>> mSubscriber, HashMap<String, Object> map,String userid) {
        WalletInteractor walletInteractor = walletFactory.getWalletBalance(String.format(WalletUrl.GETTOUBAO_LIST,userid) + JSON.toJSONString(map), true);
        walletInteractor.getTouBaoXianList(map,userid).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(mSubscriber);
    }
    /**
     * 订单取消接口
     */
    public void OrderCancel(Subscriber<JsonResponse<String>> mSubscriber, HashMap<String, String> map, String userid) {
        // Unlike most methods here, the Subscriber expects a JsonResponse wrapping a single String
        // rather than a list.
        WalletInteractor walletInteractor = walletFactory.getWalletBalance(String.format(WalletUrl.CANCEL_ORDER,userid) + JSON.toJSONString(map), true);
        walletInteractor.OrderCancel(map,userid).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(mSubscriber);
    }

    /**
     * 重置充值密码 接口
     */
    public void getCZPwd(Subscriber<JsonResponse<List<String>>> mSubscriber, HashMap<String, String> map,String userid) {
        // Follows the same steps as getResetPwd but formats RESET_CZPWD_UPDATE_PWD and calls
        // getCZPwd.
        WalletInteractor walletInteractor = walletFactory.getWalletBalance(String.format(WalletUrl.RESET_CZPWD_UPDATE_PWD,userid) + JSON.toJSONString(map), true);
        walletInteractor.getCZPwd(map,userid).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(mSubscriber);
    }
}
