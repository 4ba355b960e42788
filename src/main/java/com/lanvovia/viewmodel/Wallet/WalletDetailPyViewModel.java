/*
 * Loads one page of wallet transactions for the cached user and passes it to
 * WalletDetailPyPresenter. getInvoiceBalance fills a map with the cached access_token, the
 * caller's clienttype, startindex and paytype, and a page size of 10. It installs a fresh
 * subscriber in mSubscriber and calls WalletServer.getWalletList with the cached user id. The
 * subscriber hands the response list to getDataList.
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

//查询流水model
public class WalletDetailPyViewModel extends BaseViewModel<JsonResponse<List<WalletPyListBean>>> {
    private final WalletServer mServer;
    private BasePresenter basePresenter;
    private WalletDetailPyPresenter walletDetailPresenter;

    public WalletDetailPyViewModel(Context mContext, BasePresenter basePresenter, WalletDetailPyPresenter walletPresenter) {
        this.basePresenter = basePresenter;
        this.mContext = mContext;
        mServer = new WalletServer(mContext);
        this.walletDetailPresenter = walletPresenter;


    }

    /**
     * clienttype is supplied by the caller, not derived from the cached role. The arguments are
     * copied into the map unchecked.
     */
    public void getInvoiceBalance(String clienttype, String startindex, String paytype) {
        HashMap<String, String> map = new HashMap<>();
        map.put("access_token", ACache.get(mContext).getAsString("access_token"));
        map.put("clienttype", clienttype);
        map.put("startindex", startindex);
        map.put("paytype", paytype);
        map.put("count", "10");
        // Each call replaces mSubscriber, so only the newest request's subscriber is held in the
        // field.
        mSubscriber = getMapSubscriber();
        mServer.getWalletList(mSubscriber, map, ACache.get(mContext).getAsString("my_user_id"));

    }


    private Subscriber<JsonResponse<List<WalletPyListBean>>> getMapSubscriber() {
        Subscriber<JsonResponse<List<WalletPyListBean>>> subscriber = new RXSubscriber<JsonResponse<List<WalletPyListBean>>, List<WalletPyListBean>>(basePresenter) {
            @Override
            public void requestNext(List<WalletPyListBean> walletBeans) {
                if (walletBeans != null && walletBeans.size() > 0) {
                }
                // The presenter receives every response list, including null or empty ones.
                walletDetailPresenter.getDataList(walletBeans);
            }
        };
        return subscriber;
    }

}
