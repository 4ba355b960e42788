/*
 * Sends a cancel request for one odd-job order. goToOddJobCancelOrder gathers the cached user id,
 * a client type derived from the role and the access token into a string map. It passes that map
 * and the order id to OddServer together with a new subscriber. The subscriber forwards the
 * server's String reply to OddJobCancelOrderPresenter when one is set.
 */
package com.lanvovia.viewmodel.oddjob;

import android.content.Context;
import android.text.TextUtils;

import com.common.cache.ACache;
import com.lanvovia.viewmodel.BasePresenter;
import com.lanvovia.viewmodel.BaseViewModel;
import com.lanvovia.viewmodel.RXSubscriber;
import com.lanvovia.viewmodel.key.UserRole;
import com.lanvovia.viewmodel.oddjob.presenter.OddJobCancelOrderPresenter;
import com.lanvovia.viewmodel.server.OddServer;

import java.util.HashMap;

import okhttp.rx.JsonResponse;

import rx.Subscriber;

public class OddJobCancelOrderViewModel extends BaseViewModel<JsonResponse<String>> {

    private OddServer mOddServer;
    private OddJobCancelOrderPresenter mPresenter;
    private BasePresenter basePresenter;

    public OddJobCancelOrderViewModel(Context context, BasePresenter basePresenter, OddJobCancelOrderPresenter presenter) {
        this.mPresenter = presenter;
        this.mOddServer = new OddServer(context);
        // mContext is not declared in this class, so this assigns the inherited field that every
        // ACache lookup below reads.
        this.mContext = context;
        this.basePresenter = basePresenter;
    }

    public void goToOddJobCancelOrder(String oJobOrderId) {
        HashMap<String, String> param = new HashMap<>(3);
        param.put("userid", ACache.get(mContext).getAsString("my_user_id"));

        int role_type = 0;
        String role = ACache.get(mContext).getAsString("user_role");
        // An absent or empty role counts as 0, while a non-numeric one throws
        // NumberFormatException before any request is made.
        if (TextUtils.isEmpty(role)) {
            role_type = 0;
        } else {
            role_type = Integer.parseInt(role);
        }

        // Only the employee and hirer roles map to clienttype "0", and every other role number
        // maps to "1".
        if (role_type == UserRole.employee.getRole() || role_type == UserRole.hirer.getRole()) {
            param.put("clienttype", "0");
        } else {
            param.put("clienttype", "1");
        }

        param.put("access_token", ACache.get(mContext).getAsString("access_token"));
        // A new subscriber is built for each cancel and stored in the inherited mSubscriber before
        // the call starts.
        mSubscriber = getSub();
        mOddServer.goToOddJobCancelOrder(mSubscriber, param, oJobOrderId);
    }


    private Subscriber<JsonResponse<String>> getSub() {
        return new RXSubscriber<JsonResponse<String>, String>(basePresenter) {
            @Override
            public void requestNext(String response) {
                if (mPresenter != null) {
                    mPresenter.goToOddJobCancelOrder(response);
                }
            }
        };
    }

}
