/*
 * Starts a recharge payment by sending the access token, client type, pay type and total fee to
 * RechargeServer.pay with the cached user id. The first RechargePyBean of the reply is handed to
 * RechargePyPresenter.toMap. The client type comes from the caller here, not from the cached role.
 */
package com.lanvovia.viewmodel.Wallet;

import android.content.Context;

import com.common.cache.ACache;
import com.lanvovia.data.wallet.model.RechargePyBean;
import com.lanvovia.viewmodel.BaseViewModel;
import com.lanvovia.viewmodel.RXSubscriber;
import com.lanvovia.viewmodel.Wallet.presenter.RechargePyPresenter;
import com.lanvovia.viewmodel.server.RechargeServer;

import java.util.HashMap;
import java.util.List;

import okhttp.rx.JsonResponse;

import rx.Subscriber;

public class RechargePyViewModel extends BaseViewModel<JsonResponse<List<RechargePyBean>>> {
    private final RechargeServer mServer;
    private RechargePyPresenter rechargePresenter;

    public RechargePyViewModel(Context context, RechargePyPresenter rechargePresenter) {
        mContext = context;
        mServer = new RechargeServer(context);
        this.rechargePresenter = rechargePresenter;
    }

    /**
     * clienttype, paytype and totalfee go into the map as the caller passes them, with no checks.
     */
    public void pay(String clienttype,String paytype,String totalfee) {
        HashMap<String, String> map = new HashMap<>();
        map.put("access_token", ACache.get(mContext).getAsString("access_token"));
        map.put("clienttype", clienttype);
        map.put("paytype", paytype);
        map.put("totalfee", totalfee);
        // mSubscriber is assigned first because RechargeServer.pay receives that same field.
        mSubscriber = getMapSubscriber();
        mServer.pay(mSubscriber, map, ACache.get(mContext).getAsString("my_user_id"));
    }

    private Subscriber<JsonResponse<List<RechargePyBean>>> getMapSubscriber() {
        // RXSubscriber is built without a BasePresenter.
        return new RXSubscriber<JsonResponse<List<RechargePyBean>>, List<RechargePyBean>>(null) {
            @Override
            public void requestNext(List<RechargePyBean> rechargeBeens) {
                // A null or empty list calls nothing, and entries after the first are ignored; for
                // example, a two-element list sends only its first element.
                if (rechargeBeens != null && rechargeBeens.size() > 0) {
                    rechargePresenter.toMap(rechargeBeens.get(0));
                }
            }
        };
    }

}
