/*
 * Loads one page of orders awaiting payment for the cached user and passes it to
 * WalletDetailPyPresenter. getInvoiceBalance builds a map from the cached access_token, the
 * caller's clienttype, startindex and paytype, and a fixed page size. It then installs a fresh
 * subscriber in mSubscriber and calls WalletServer.getWaitingPayOrderList with the cached user id.
 * The subscriber forwards the returned list to getDataList.
 */
package com.lanvovia.viewmodel.Wallet;

import android.content.Context;

import com.common.cache.ACache;
import com.lanvovia.data.wallet.model.invoice.WalletPyListBean;
import com.lanvovia.viewmodel.BasePresenter;
import com.lanvovia.viewmodel.BaseViewModel;
import com.lanvovia.viewmodel.RXSubscriber;
import com.lanvovia.viewmodel.Wallet.presenter.WalletDetailPyPresenter;
import com.lanvovia.viewmodel.server.WalletServer;

import java.util.HashMap;
import java.util.List;

import okhttp.rx.JsonResponse;

import rx.Subscriber;

public class WaitngPayOrderViewModel extends BaseViewModel<JsonResponse<List<WalletPyListBean>>> {
    private final WalletServer mServer;
    private BasePresenter basePresenter;
    private WalletDetailPyPresenter walletDetailPresenter;

    public WaitngPayOrderViewModel(Context mContext, BasePresenter basePresenter, WalletDetailPyPresenter walletPresenter) {
        this.basePresenter = basePresenter;
        this.mContext = mContext;
        mServer = new WalletServer(mContext);
        this.walletDetailPresenter = walletPresenter;


    }

    /**
     * All three arguments are copied into the map unchecked. clienttype here comes from the caller
     * rather than from the cached role.
     */
    public void getInvoiceBalance(String clienttype, String startindex, String paytype) {
        HashMap<String, String> map = new HashMap<>();
        map.put("access_token", ACache.get(mContext).getAsString("access_token"));
        map.put("clienttype", clienttype);
        map.put("startindex", startindex);
        map.put("paytype", paytype);
        // The page size is fixed at 10 entries per request, so the caller moves through pages by
        // changing startindex.
        map.put("count", 10 + "");
        mSubscriber = getMapSubscriber();
        mServer.getWaitingPayOrderList(mSubscriber, map, ACache.get(mContext).getAsString("my_user_id"));

    }


    private Subscriber<JsonResponse<List<WalletPyListBean>>> getMapSubscriber() {
        Subscriber<JsonResponse<List<WalletPyListBean>>> subscriber = new RXSubscriber<JsonResponse<List<WalletPyListBean>>, List<WalletPyListBean>>(basePresenter) {
            @Override
            public void requestNext(List<WalletPyListBean> walletBeans) {
                if (walletBeans != null && walletBeans.size() > 0) {
                }
                // getDataList is called for every response, including a null or empty list, so the
                // presenter must handle both.
                walletDetailPresenter.getDataList(walletBeans);
            }
        };
        return subscriber;
    }

}
