package com.lanvovia.data.wallet.interactor;

import com.lanvovia.data.wallet.model.NetRechargeValueBean;
import com.lanvovia.data.wallet.model.RechargePyBean;
import com.lanvovia.data.wallet.model.ThirdPayPyBean;

import java.util.HashMap;
import java.util.List;

import okhttp.rx.JsonResponse;

import rx.Observable;

/**
 * Recharge and third-party pay. getPay and netRecharge call the same recharge path and differ only
 * in the bean the answer is read as.
 */
public interface RechargeInteractor {

    Observable<JsonResponse<List<RechargePyBean>>> getPay(HashMap<String, String> params, String userid);//钱包充值

    Observable<JsonResponse<List<String>>> rechargeError(HashMap<String, String> params);//充值取消

    Observable<JsonResponse<List<ThirdPayPyBean>>> getThirdPay(HashMap<String, String> params, String userid, String order_id);//第三方支付

    Observable<JsonResponse<List<NetRechargeValueBean>>> netRecharge(HashMap<String, String> params, String userid);//网银充值
}
