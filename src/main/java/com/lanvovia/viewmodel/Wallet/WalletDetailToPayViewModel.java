/*
 * Fetches the payment entries of one transaction and passes them to WalletDetailToPayPresenter.
 * getInvoiceBalance puts the cached access_token and a role-derived clienttype into a map. It
 * installs a fresh subscriber in mSubscriber and calls WalletServer.WalletDetailToPay with the
 * cached user id and achid. The subscriber forwards the list only when it has entries.
 */
package com.lanvovia.viewmodel.Wallet;

import android.content.Context;
import android.text.TextUtils;

import com.common.cache.ACache;
import com.lanvovia.data.wallet.model.invoice.WalletPyListBean;
import com.lanvovia.viewmodel.BasePresenter;
import com.lanvovia.viewmodel.BaseViewModel;
import com.lanvovia.viewmodel.RXSubscriber;
import com.lanvovia.viewmodel.Wallet.presenter.WalletDetailToPayPresenter;
import com.lanvovia.viewmodel.key.UserRole;
import com.lanvovia.viewmodel.server.WalletServer;

import java.util.HashMap;
import java.util.List;

import okhttp.rx.JsonResponse;

import rx.Subscriber;

//查询流水model
public class WalletDetailToPayViewModel extends BaseViewModel<JsonResponse<List<WalletPyListBean>>> {
    private final WalletServer mServer;
    private BasePresenter basePresenter;
    private WalletDetailToPayPresenter walletDetailPresenter;

    public WalletDetailToPayViewModel(Context mContext, BasePresenter basePresenter, WalletDetailToPayPresenter walletPresenter) {
        this.basePresenter = basePresenter;
        this.mContext = mContext;
        mServer = new WalletServer(mContext);
        this.walletDetailPresenter = walletPresenter;


    }

    /**
     * achid is sent as its own argument beside the map. The role and the token come from ACache.
     */
    public void getInvoiceBalance(String achid) {
        HashMap<String, String> map = new HashMap<>();
        map.put("access_token", ACache.get(mContext).getAsString("access_token"));
        final String role = ACache.get(mContext).getAsString("user_role");
        int user_role = 0;
        if (TextUtils.isEmpty(role)) {
            user_role = 0;
        } else {
            // A missing or empty role counts as 0. Non-numeric text throws NumberFormatException
            // before the server call.
            user_role = Integer.parseInt(role);

        }
        // Example: a role equal to UserRole.employee.getRole() gives clienttype "0", and any other
        // role gives "1".
        if (user_role == UserRole.employee.getRole() || user_role == UserRole.hirer.getRole()) {
            //雇员
            map.put("clienttype", "0");
        } else {
            map.put("clienttype", "1");
        }
        mSubscriber = getMapSubscriber();
        mServer.WalletDetailToPay(mSubscriber, map, ACache.get(mContext).getAsString("my_user_id"), achid);

    }


    private Subscriber<JsonResponse<List<WalletPyListBean>>> getMapSubscriber() {
        Subscriber<JsonResponse<List<WalletPyListBean>>> subscriber = new RXSubscriber<JsonResponse<List<WalletPyListBean>>, List<WalletPyListBean>>(basePresenter) {
            @Override
            public void requestNext(List<WalletPyListBean> walletBeans) {
                // For a null or empty list getDataToPayList is not called, so the presenter is not
                // notified.
                if (walletBeans != null && walletBeans.size() > 0) {
                    walletDetailPresenter.getDataToPayList(walletBeans);
                }

            }
        };
        return subscriber;
    }

}
