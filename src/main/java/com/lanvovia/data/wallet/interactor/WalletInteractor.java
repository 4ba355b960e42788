/*
 * Declares the wallet requests as Observables of JsonResponse. WalletFactory returns
 * WalletDiaskSource or WalletSource behind this type, so a caller makes the same call whether the
 * answer is cached or fetched. Of the twenty methods, seventeen wrap a list and three wrap a
 * single value: getClientData, getOrderBillTemplape and OrderCancel. Callers must not assume that
 * every payload is a list.
 */
package com.lanvovia.data.wallet.interactor;

import com.lanvovia.data.wallet.model.BillDetailListBean;
import com.lanvovia.data.wallet.model.BillHistoryPyBean;
import com.lanvovia.data.wallet.model.ClientBean;
import com.lanvovia.data.wallet.model.ClientListPyBean;
import com.lanvovia.data.wallet.model.GetInvoiceListBean;
import com.lanvovia.data.wallet.model.InsuranceListBean;
import com.lanvovia.data.wallet.model.WalletListDetailPyBean;
import com.lanvovia.data.wallet.model.invoice.WalletPyBean;
import com.lanvovia.data.wallet.model.invoice.WalletPyListBean;

import java.util.HashMap;
import java.util.List;

import okhttp.rx.JsonResponse;

import rx.Observable;

/**
 * Wallet, invoice, insurance and client requests. Path arguments (userid, achid, invoice_id ...)
 * fill the WalletUrl templates in the order given; everything else travels in params.
 */
public interface WalletInteractor {

    Observable<JsonResponse<List<WalletPyBean>>> getWalletBalance(HashMap<String, String> params, String userid);//钱包余额

    Observable<JsonResponse<ClientBean>> getClientData(HashMap<String, String> params, String userid);//客户详情

    Observable<JsonResponse<List<ClientListPyBean>>> getClientDataList(HashMap<String, String> params, String userid);//客户列表

    Observable<JsonResponse<List<GetInvoiceListBean>>> getInvoiceBalance(HashMap<String, String> params, String userid);//充值记录列表

    /**
     * Returns a list of BillHistoryPyBean, while getOrderBillTemplape returns the same bean
     * unwrapped, so code moving between the two must change how it reads the payload.
     */
    Observable<JsonResponse<List<BillHistoryPyBean>>> getInvoiceHistory(HashMap<String, String> params, String userid, String invoice_id, String clienttype);//开票进度查询

    /**
     * Takes only params; unlike getInvoiceHistory, any invoice identifier must travel inside the
     * map.
     */
    Observable<JsonResponse<List<BillDetailListBean>>> getInvoiceHistoryDetail(HashMap<String, String> params);//开票进度查询详细

    Observable<JsonResponse<BillHistoryPyBean>> getOrderBillTemplape(HashMap<String, String> params, String userid, String template_id, String clienttype);//开票模板查询

    Observable<JsonResponse<List<String>>> getOrderBillNew(HashMap<String, String> params);//新增开票请求

    /**
     * getWalletList, getWaitingPayOrderList and WalletDetailToPay all read the answer as a list of
     * WalletPyListBean, so the same bean shape is expected from all three paths.
     */
    Observable<JsonResponse<List<WalletPyListBean>>> getWalletList(HashMap<String, String> params, String userid);//钱包明细

    Observable<JsonResponse<List<WalletListDetailPyBean>>> getWalletListDetail(HashMap<String, String> params, String userid, String achid);//明细详情

    Observable<JsonResponse<List<String>>> getResetPwdCheck(HashMap<String, String> params);//忘记密码验证验证码

    Observable<JsonResponse<List<String>>> getResetPwd(HashMap<String, String> params, String userid);//修改支付密码

    Observable<JsonResponse<List<String>>> getPayment(HashMap<String, String> params);//订单结算

    Observable<JsonResponse<List<WalletPyListBean>>> getWaitingPayOrderList(HashMap<String, String> params, String userid);//待支付订单

    Observable<JsonResponse<List<WalletPyListBean>>> WalletDetailToPay(HashMap<String, String> params, String userid, String achid);//账单待支付详情

    Observable<JsonResponse<List<String>>> UpdateMuban(HashMap<String, String> params);//更新开票模板

    /**
     * This method and getTouBaoXianList take HashMap<String, Object>, unlike every other method
     * here, so their parameter values need not be strings.
     */
    Observable<JsonResponse<List<InsuranceListBean>>> getBaoXianList(HashMap<String, Object> params, String userid);//保险列表

    Observable<JsonResponse<List<InsuranceListBean>>> getTouBaoXianList(HashMap<String, Object> params, String userid);//投保列表

    /**
     * The payload is a bare String rather than the List<String> that the other plain-result
     * methods return.
     */
    Observable<JsonResponse<String>> OrderCancel(HashMap<String, String> params, String userid);//取消订单

    Observable<JsonResponse<List<String>>> getCZPwd(HashMap<String, String> params, String userid);//重置支付密码
}
