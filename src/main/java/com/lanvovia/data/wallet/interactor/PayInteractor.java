package com.lanvovia.data.wallet.interactor;

import com.lanvovia.data.wallet.model.SetPayPwdBean;

import java.util.HashMap;

import okhttp.rx.JsonResponse;

import rx.Observable;

/**
 * Pay-password state. params is a raw HashMap, as PayViewServer passes one.
 */
public interface PayInteractor {

    Observable<JsonResponse<SetPayPwdBean>> judgePwd(HashMap params, String userid);//判断是否设置过支付密码
}
