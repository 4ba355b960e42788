/*
 * Fetches the detail record of one wallet transaction and passes it to
 * WalletDetailDetailPyPresenter. getWalletDetaildetail builds a map from the cached access_token
 * and a clienttype derived from the cached role. It installs a fresh subscriber in mSubscriber and
 * calls WalletServer.getWalletDetailDetailBean with the cached user id and the given achid. The
 * subscriber keeps just the first element of the returned list.
 */
package com.lanvovia.viewmodel.Wallet;

import android.content.Context;
import android.text.TextUtils;

import com.common.cache.ACache;
import com.lanvovia.data.wallet.model.WalletListDetailPyBean;
import com.lanvovia.viewmodel.BasePresenter;
import com.lanvovia.viewmodel.BaseViewModel;
import com.lanvovia.viewmodel.RXSubscriber;
import com.lanvovia.viewmodel.Wallet.presenter.WalletDetailDetailPyPresenter;
import com.lanvovia.viewmodel.key.UserRole;
import com.lanvovia.viewmodel.server.WalletServer;

import java.util.HashMap;
import java.util.List;

import okhttp.rx.JsonResponse;

import rx.Subscriber;

//查询流水model
public class WalletDetailDetailPyViewModel extends BaseViewModel<JsonResponse<List<WalletListDetailPyBean>>> {
    private final WalletServer mServer;
    private BasePresenter basePresenter;
    private WalletDetailDetailPyPresenter walletPresenter;

    public WalletDetailDetailPyViewModel(Context mContext, BasePresenter basePresenter, WalletDetailDetailPyPresenter walletPresenter) {
        this.basePresenter = basePresenter;
        this.mContext = mContext;
        mServer = new WalletServer(mContext);
        this.walletPresenter = walletPresenter;


    }

    /**
     * achid is sent as a separate argument to the server, not inside the map.
     */
    public void getWalletDetaildetail(String achid) {
        HashMap<String, String> map = new HashMap<>();
        map.put("access_token", ACache.get(mContext).getAsString("access_token"));
        String user_id = ACache.get(mContext).getAsString("my_user_id");
        final String role = ACache.get(mContext).getAsString("user_role");
        int user_role = 0;
        if (TextUtils.isEmpty(role)) {
            user_role = 0;
        } else {
            // A missing or empty role counts as 0. A non-numeric value throws
            // NumberFormatException, and no request is made.
            user_role = Integer.parseInt(role);

        }
        // Employee or hirer roles give clienttype "0", and all others give "1".
        if (user_role == UserRole.employee.getRole() || user_role == UserRole.hirer.getRole()) {
            //雇员
            map.put("clienttype", "0");
        } else {
            map.put("clienttype", "1");
        }
        mSubscriber = getMapSubscriber();
        mServer.getWalletDetailDetailBean(mSubscriber,  map, user_id, achid);


    }

    private Subscriber<JsonResponse<List<WalletListDetailPyBean>>> getMapSubscriber() {
        Subscriber<JsonResponse<List<WalletListDetailPyBean>>> subscriber = new RXSubscriber<JsonResponse<List<WalletListDetailPyBean>>, List<WalletListDetailPyBean>>(basePresenter) {
            @Override
            public void requestNext(List<WalletListDetailPyBean> walletBeans) {
                // Example: a list of two beans forwards only index 0. A null or empty list calls
                // nothing, so the presenter gets no signal that the record is missing.
                if (walletBeans != null && walletBeans.size() > 0) {
                    walletPresenter.getWalletDetailDetailBean(walletBeans.get(0));
                }

            }


        };

        return subscriber;
    }

}
