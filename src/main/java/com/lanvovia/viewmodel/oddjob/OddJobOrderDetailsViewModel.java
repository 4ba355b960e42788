/*
 * Loads the detail record of one odd-job order. OddJobOrderDetailsData builds a string map of the
 * cached user id, client type and access token, then asks OddServer for the order with a fresh
 * subscriber. On success, requestNext passes the OddJobOrderDetailsBean to the presenter's
 * getOddJobOrderDetailsData, and skips that step when no presenter was supplied. The context from
 * the constructor is shared by OddServer and every ACache read.
 */
package com.lanvovia.viewmodel.oddjob;

import android.content.Context;
import android.text.TextUtils;

import com.common.cache.ACache;
import com.lanvovia.data.oddjob.model.OddJobOrderDetailsBean;
import com.lanvovia.viewmodel.BasePresenter;
import com.lanvovia.viewmodel.BaseViewModel;
import com.lanvovia.viewmodel.RXSubscriber;
import com.lanvovia.viewmodel.key.UserRole;
import com.lanvovia.viewmodel.oddjob.presenter.OddJobOrderDetailsPresenter;
import com.lanvovia.viewmodel.server.OddServer;

import java.util.HashMap;

import okhttp.rx.JsonResponse;

import rx.Subscriber;

/**
 * 类描述：零工详情
 */
public class OddJobOrderDetailsViewModel extends BaseViewModel<JsonResponse<OddJobOrderDetailsBean>> {

    private final OddServer mOddServer;
    private Context mContext;
    private OddJobOrderDetailsPresenter presenter;
    private BasePresenter basePresenter;

    public OddJobOrderDetailsViewModel(Context context, OddJobOrderDetailsPresenter presenter, BasePresenter basePresenter) {
        this.presenter = presenter;
        mOddServer = new OddServer(context);
        mContext = context;
        this.basePresenter = basePresenter;
    }

    /** 获取订单详情
     * @param orderId
     */
    public void OddJobOrderDetailsData(String orderId) {
        HashMap<String, String> hashMap = new HashMap<>();
        // Cached values may be null, and they are stored as they are, since a HashMap accepts null
        // values.
        hashMap.put("userid",ACache.get(mContext).getAsString("my_user_id"));
        int role_type = 0;
        String role = ACache.get(mContext).getAsString("user_role");
        if (TextUtils.isEmpty(role)) {
            role_type = 0;
        } else {
            // An empty role stays 0, but a non-numeric string makes parseInt throw
            // NumberFormatException and the request never starts.
            role_type = Integer.parseInt(role);
        }

        // Example: a cached role equal to UserRole.hirer.getRole() gives clienttype "0", and any
        // other value gives "1".
        if (role_type == UserRole.employee.getRole() || role_type == UserRole.hirer.getRole()) {
            hashMap.put("clienttype", "0");
        } else {
            hashMap.put("clienttype", "1");
        }
        hashMap.put("access_token",ACache.get(mContext).getAsString("access_token"));
        mSubscriber = getSub();
        // The order id travels beside the parameter map rather than inside it.
        mOddServer.OddJobOrderDetailsData(mSubscriber,hashMap,orderId);
    }

    private Subscriber<JsonResponse<OddJobOrderDetailsBean>> getSub() {
        return new RXSubscriber<JsonResponse<OddJobOrderDetailsBean>, OddJobOrderDetailsBean>(basePresenter) {

            @Override
            public void requestNext(OddJobOrderDetailsBean oddJobOrderDetailsBean) {
                // With no presenter the decoded details are simply dropped.
                if (presenter != null) {
                    presenter.getOddJobOrderDetailsData(oddJobOrderDetailsBean);
                }
            }
        };
    }
}
