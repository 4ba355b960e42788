/*
 * Pays the given orders through WalletServer.getPayment using an encoded payment password. The
 * response code string is passed to PaymentPresenter. Only the orders and the encoded password go
 * into the map; no token or user id is added here.
 */
package com.lanvovia.viewmodel.Wallet;

import android.content.Context;

import com.common.utils.Base64Utils;
import com.common.utils.MD5Utils;
import com.lanvovia.viewmodel.BasePresenter;
import com.lanvovia.viewmodel.BaseViewModel;
import com.lanvovia.viewmodel.RXSubscriber;
import com.lanvovia.viewmodel.Wallet.presenter.PaymentPresenter;
import com.lanvovia.viewmodel.server.WalletServer;

import java.util.HashMap;
import java.util.List;

import okhttp.rx.JsonResponse;

import rx.Subscriber;

public class PaymentViewModel extends BaseViewModel<JsonResponse<List<String>>> {

    private final WalletServer mServer;
    private BasePresenter basePresenter;
    private PaymentPresenter paymentPresenter;

    public PaymentViewModel(Context context, BasePresenter basePresenter, PaymentPresenter paymentPresenter) {
        this.basePresenter = basePresenter;
        mContext = context;
        mServer = new WalletServer(context);
        this.paymentPresenter = paymentPresenter;
    }

    /**
     * orders is stored in the map exactly as the caller formats it.
     */
    public void getPayment( String orders,String psw) {
        HashMap<String, String> map = new HashMap<>();
        map.put("orders", orders);
        // The password is MD5-hashed by MD5Utils, the two characters "/." are appended, and the
        // result is Base64-encoded, so the plain password never enters the map.
        map.put("payPassword", Base64Utils.getBase64(MD5Utils.MD5Encode(psw)+"/."));

        mSubscriber = getMapSubscriber();
        mServer.getPayment(mSubscriber, map);

    }

    private Subscriber<JsonResponse<List<String>>> getMapSubscriber() {
        return new RXSubscriber<JsonResponse<List<String>>, List<String>>(basePresenter) {
            // The result is taken from the response code rather than the List body.
            @Override
            public void requestNextCode(Object code) {
                // The base handling runs before the presenter is told; code.toString throws
                // NullPointerException if the code is null.
                super.requestNextCode(code);
                paymentPresenter.getPayOKOrNo(code.toString());

            }
        };
    }
}
