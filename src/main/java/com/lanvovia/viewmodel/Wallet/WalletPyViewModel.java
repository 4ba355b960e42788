/*
 * Fetches the wallet balance for the cached user and passes the first balance record to
 * WalletPyPresenter. getWalletBalance puts the cached access_token and the caller's clienttype
 * into a map. It then installs a fresh subscriber in mSubscriber and calls
 * WalletServer.getWalletBalance with the cached user id.
 */
package com.lanvovia.viewmodel.Wallet;

import android.content.Context;

import com.common.cache.ACache;
import com.lanvovia.data.wallet.model.invoice.WalletPyBean;
import com.lanvovia.viewmodel.BasePresenter;
import com.lanvovia.viewmodel.BaseViewModel;
import com.lanvovia.viewmodel.RXSubscriber;
import com.lanvovia.viewmodel.Wallet.presenter.WalletPyPresenter;
import com.lanvovia.viewmodel.server.WalletServer;

import java.util.HashMap;
import java.util.List;

import okhttp.rx.JsonResponse;

import rx.Subscriber;

//查询账户余额model
public class WalletPyViewModel extends BaseViewModel<JsonResponse<List<WalletPyBean>>> {
    private final WalletServer mServer;
    private BasePresenter basePresenter;
    private WalletPyPresenter walletPresenter;

    public WalletPyViewModel(Context mContext, BasePresenter basePresenter, WalletPyPresenter walletPresenter) {
        this.basePresenter = basePresenter;
        this.mContext = mContext;
        mServer = new WalletServer(mContext);
        this.walletPresenter = walletPresenter;


    }

    /**
     * client_type comes from the caller rather than being derived from the cached role.
     */
    public void getWalletBalance(String client_type) {
        HashMap<String, String> map = new HashMap<>();
        String user_id = ACache.get(mContext).getAsString("my_user_id");
        map.put("access_token", ACache.get(mContext).getAsString("access_token"));
        map.put("clienttype", client_type);
        mSubscriber = getMapSubscriber();
        mServer.getWalletBalance(mSubscriber, map, user_id);

    }


    private Subscriber<JsonResponse<List<WalletPyBean>>> getMapSubscriber() {
        Subscriber<JsonResponse<List<WalletPyBean>>> subscriber = new RXSubscriber<JsonResponse<List<WalletPyBean>>, List<WalletPyBean>>(null) {
            @Override
            public void requestNext(List<WalletPyBean> walletBean) {
                // Only index 0 reaches toMap and any extra records are ignored. A null or empty
                // list leaves the presenter uncalled.
                if (walletBean != null && walletBean.size() > 0) {
                    walletPresenter.toMap(walletBean.get(0));
                }
            }
        };
        return subscriber;
    }

}
