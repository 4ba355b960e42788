/*
 * Starts a third-party payment request and hands the first returned payment entry to the
 * ThirdPayPyPresenter. Thirdpay puts the access token, client type, pay type and achid into a map.
 * The cached user id and order_id travel to RechargeServer as separate arguments rather than as
 * map entries.
 */
package com.lanvovia.viewmodel.Wallet;

import android.content.Context;

import com.common.cache.ACache;
import com.lanvovia.data.wallet.model.ThirdPayPyBean;
import com.lanvovia.viewmodel.BaseViewModel;
import com.lanvovia.viewmodel.RXSubscriber;
import com.lanvovia.viewmodel.Wallet.presenter.ThirdPayPyPresenter;
import com.lanvovia.viewmodel.server.RechargeServer;

import java.util.HashMap;
import java.util.List;

import okhttp.rx.JsonResponse;

import rx.Subscriber;

public class ChoosePayWayViewModel extends BaseViewModel<JsonResponse<List<ThirdPayPyBean>>> {

    private final RechargeServer mServer;
    private ThirdPayPyPresenter rechargePresenter;

    public ChoosePayWayViewModel(Context context, ThirdPayPyPresenter rechargePresenter) {
        mContext = context;
        mServer = new RechargeServer(context);
        this.rechargePresenter = rechargePresenter;
    }

    public void Thirdpay(String clienttype, String paytype, String achid, String order_id) {
        HashMap<String, String> map = new HashMap<>();
        map.put("access_token", ACache.get(mContext).getAsString("access_token"));
        map.put("clienttype", clienttype);
        map.put("paytype", paytype);
        map.put("achid", achid);
        this.mSubscriber = getMapSubscriber();
        mServer.Thirdpay(mSubscriber, map, ACache.get(mContext).getAsString("my_user_id"), order_id);
    }

    private Subscriber<JsonResponse<List<ThirdPayPyBean>>> getMapSubscriber() {
        // Null is passed here, where the other wallet view models pass a BasePresenter, so this
        // subscriber is given no BasePresenter.
        return new RXSubscriber<JsonResponse<List<ThirdPayPyBean>>, List<ThirdPayPyBean>>(null) {
            @Override
            public void requestNext(List<ThirdPayPyBean> beans) {
                // Only index 0 is used: a list of three entries forwards the first and drops the
                // other two, and a null or empty list forwards nothing.
                if (null != beans && beans.size() > 0) {
                    rechargePresenter.toMap(beans.get(0));
                }
            }
        };
    }
}
