/*
 * Contract for fetching bound withdrawal accounts; CashFactory returns either CashDiaskSource or
 * CashSource behind this type.
 */
package com.lanvovia.data.wallet.interactor;

import com.lanvovia.data.wallet.model.BindBean;

import java.util.HashMap;
import java.util.List;

import okhttp.rx.JsonResponse;

import rx.Observable;

/**
 * Bound withdrawal accounts.
 */
public interface CashInteractor {

    Observable<JsonResponse<List<BindBean>>> getBindList(HashMap<String, String> params, String userid);//提现绑定列表
}
