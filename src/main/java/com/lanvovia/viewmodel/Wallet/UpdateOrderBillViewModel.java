/*
 * Sends an order bill template update and reports the outcome to UpdateOrderBillPresenter as a
 * boolean. getOrderBIllNew takes a map built by the caller, installs a fresh subscriber in
 * mSubscriber and hands both to WalletServer.UpdateMuban. The subscriber does not look at the
 * List<String> payload. It acts on the response code in requestNextCode instead.
 */
package com.lanvovia.viewmodel.Wallet;

import android.content.Context;

import com.lanvovia.viewmodel.BasePresenter;
import com.lanvovia.viewmodel.BaseViewModel;
import com.lanvovia.viewmodel.RXSubscriber;
import com.lanvovia.viewmodel.server.WalletServer;

import java.util.HashMap;
import java.util.List;

import okhttp.rx.JsonResponse;

import rx.Subscriber;

public class UpdateOrderBillViewModel extends BaseViewModel<JsonResponse<List<String>>> {
    private final WalletServer mServer;
    private BasePresenter basePresenter;
    private UpdateOrderBillPresenter updateOrderBillPresenter;

    public UpdateOrderBillViewModel(Context mContext, BasePresenter basePresenter, UpdateOrderBillPresenter presenter) {
        this.basePresenter = basePresenter;
        this.mContext = mContext;
        mServer = new WalletServer(mContext);
        this.updateOrderBillPresenter = presenter;

    }

    /**
     * The map is sent exactly as given. This class adds no token, user id or role, so the caller
     * must supply every field the server expects.
     */
    public void getOrderBIllNew(HashMap<String, String> map) {
        mSubscriber = getMapSubscriber();
        mServer.UpdateMuban(mSubscriber,  map);
    }


    private Subscriber<JsonResponse<List<String>>> getMapSubscriber() {
        Subscriber<JsonResponse<List<String>>> subscriber = new RXSubscriber<JsonResponse<List<String>>, List<String>>(basePresenter) {

            @Override
            public void requestNextCode(Object code) {
                // The base RXSubscriber handling of the code runs first, before the presenter is
                // told the result.
                super.requestNextCode(code);
                // Only the exact code "SUCCESS" counts as success, and any other code reports
                // false. code must be non-null, and updateOrderBillPresenter is not null-checked
                // here.
                if ("SUCCESS".equals(code.toString())) {
                    updateOrderBillPresenter.upUserInfo(true);
                } else {
                    updateOrderBillPresenter.upUserInfo(false);
                }
            }

        };
        return subscriber;
    }

}
