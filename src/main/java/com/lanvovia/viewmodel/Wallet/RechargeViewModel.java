/*
 * Builds the parameters for a recharge and prepares the subscriber that hands the first
 * RechargeBean of a reply to RechargePresenter.toMap. The parameters are the amount, the pay type
 * and the cached user id. The subscriber is kept in the inherited mSubscriber field.
 */
package com.lanvovia.viewmodel.Wallet;

import android.content.Context;

import com.common.cache.ACache;
import com.lanvovia.data.wallet.model.RechargeBean;
import com.lanvovia.viewmodel.BaseViewModel;
import com.lanvovia.viewmodel.RXSubscriber;
import com.lanvovia.viewmodel.Wallet.presenter.RechargePresenter;
import com.lanvovia.viewmodel.server.RechargeServer;

import java.util.HashMap;
import java.util.List;

import okhttp.rx.JsonResponse;

import rx.Subscriber;

public class RechargeViewModel extends BaseViewModel<JsonResponse<List<RechargeBean>>> {
    private final RechargeServer mServer;
    private RechargePresenter rechargePresenter;

    public RechargeViewModel(Context context, RechargePresenter rechargePresenter) {
        mContext = context;
        mServer = new RechargeServer(context);
        this.rechargePresenter = rechargePresenter;
    }

    /**
     * amount and payType are stored as the given strings; no numeric check is made on amount.
     */
    public void pay(String amount,String payType) {
        HashMap<String, String> map = new HashMap<>();
        map.put("amount", amount);
        map.put("payType", payType);
        // Here the user id is a map entry named "userId", not a separate argument.
        map.put("userId", ACache.get(mContext).getAsString("my_user_id"));
        mSubscriber = getMapSubscriber();
    }

    private Subscriber<JsonResponse<List<RechargeBean>>> getMapSubscriber() {
        // No BasePresenter is given to RXSubscriber.
        return new RXSubscriber<JsonResponse<List<RechargeBean>>, List<RechargeBean>>(null) {
            @Override
            public void requestNext(List<RechargeBean> rechargeBeens) {
                // A null or empty list leaves the presenter untouched, and only element 0 is used.
                if (rechargeBeens != null && rechargeBeens.size() > 0) {
                    rechargePresenter.toMap(rechargeBeens.get(0));
                }
            }
        };
    }

}
