/*
 * Declares the withdrawal-side wallet calls, each taking a parameter map and returning an rx
 * Observable; WithDrawalFactory in this document hands out its disk-backed or network-backed
 * implementation behind this one type, so callers see a single contract.
 */
package com.lanvovia.data.wallet.interactor;

import com.lanvovia.data.wallet.model.BankBean;

import java.util.HashMap;
import java.util.List;

import okhttp.rx.JsonResponse;

import rx.Observable;

public interface WithDrawalInteractor {

    Observable getFrequency(HashMap<String, String> params);

    Observable<JsonResponse<List<String>>> getBindWeChat(HashMap params, String userId); //验证是否绑定了微信账号

    Observable<JsonResponse<List<String>>> getIncBindWeChat(HashMap params); //绑定 微信账号

    Observable<JsonResponse<List<BankBean>>> getBank(HashMap params);//获取银行卡列表

    Observable<JsonResponse<List<String>>> setPayPwd(HashMap params);//验证支付密码

    Observable<JsonResponse<List<String>>> exchange(HashMap params);//提现
}
