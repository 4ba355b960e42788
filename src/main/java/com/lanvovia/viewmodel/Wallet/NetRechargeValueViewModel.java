/*
 * Starts a network recharge by sending the access token, client type, pay type and total fee to
 * RechargeServer.netRecharge along with the cached user id. Only the first NetRechargeValueBean of
 * the reply reaches the presenter. Here the caller supplies clienttype, instead of it being
 * derived from the cached role.
 */
package com.lanvovia.viewmodel.Wallet;

import android.content.Context;

import com.common.cache.ACache;
import com.lanvovia.data.wallet.model.NetRechargeValueBean;
import com.lanvovia.viewmodel.BaseViewModel;
import com.lanvovia.viewmodel.RXSubscriber;
import com.lanvovia.viewmodel.Wallet.presenter.NetRechargeValuePresenter;
import com.lanvovia.viewmodel.server.RechargeServer;

import java.util.HashMap;
import java.util.List;

import okhttp.rx.JsonResponse;

import rx.Subscriber;

public class NetRechargeValueViewModel extends BaseViewModel<JsonResponse<List<NetRechargeValueBean>>> {
    private final RechargeServer mServer;
    private NetRechargeValuePresenter rechargePresenter;

    public NetRechargeValueViewModel(Context context, NetRechargeValuePresenter rechargePresenter) {
        mContext = context;
        mServer = new RechargeServer(context);
        this.rechargePresenter = rechargePresenter;
    }

    /**
     * All three arguments go into the map as given; no check or conversion of totalfee is made
     * here.
     */
    public void pay(String clienttype, String paytype, String totalfee) {
        HashMap<String, String> map = new HashMap<>();
        map.put("access_token", ACache.get(mContext).getAsString("access_token"));
        map.put("clienttype", clienttype);
        map.put("paytype", paytype);
        map.put("totalfee", totalfee);
        // The subscriber must be assigned before netRecharge is called, because that call receives
        // the same mSubscriber object.
        mSubscriber = getMapSubscriber();
        mServer.netRecharge(mSubscriber, map, ACache.get(mContext).getAsString("my_user_id"));
    }

    private Subscriber<JsonResponse<List<NetRechargeValueBean>>> getMapSubscriber() {
        // No BasePresenter is passed to RXSubscriber here.
        return new RXSubscriber<JsonResponse<List<NetRechargeValueBean>>, List<NetRechargeValueBean>>(null) {
            @Override
            public void requestNext(List<NetRechargeValueBean> rechargeBeens) {
                // A null or empty list produces no presenter call, and any entries after the first
                // are ignored.
                if (rechargeBeens != null && rechargeBeens.size() > 0) {
                    rechargePresenter.netRechare(rechargeBeens.get(0));
                }
            }
        };
    }

}
