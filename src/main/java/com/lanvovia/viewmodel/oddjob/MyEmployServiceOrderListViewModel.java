/*
 * Fetches one page of the current user's employ-service orders. getMyEmployServiceOrderList builds
 * a query map from its arguments and cached user data, then hands it with a fresh subscriber to
 * OddServer. When the subscriber's requestNext fires, the decoded MyEmployServiceOrderListBean
 * goes to the screen's presenter, if one was given. The context passed to the constructor is
 * shared by OddServer and by the ACache lookups for the role and the user id.
 */
package com.lanvovia.viewmodel.oddjob;

import android.content.Context;
import android.text.TextUtils;

import com.common.cache.ACache;
import com.lanvovia.data.oddjob.model.MyEmployServiceOrderListBean;
import com.lanvovia.viewmodel.BasePresenter;
import com.lanvovia.viewmodel.BaseViewModel;
import com.lanvovia.viewmodel.RXSubscriber;
import com.lanvovia.viewmodel.key.UserRole;
import com.lanvovia.viewmodel.oddjob.presenter.MyEmployServiceOrderListPresenter;
import com.lanvovia.viewmodel.server.OddServer;

import java.util.HashMap;

import okhttp.rx.JsonResponse;

import rx.Subscriber;

public class MyEmployServiceOrderListViewModel extends BaseViewModel<JsonResponse<MyEmployServiceOrderListBean>> {

    private final OddServer mOddServer;
    private Context mContext;
    private MyEmployServiceOrderListPresenter presenter;
    private BasePresenter basePresenter;

    public MyEmployServiceOrderListViewModel(Context context, MyEmployServiceOrderListPresenter presenter, BasePresenter basePresenter) {
        this.presenter = presenter;
        mOddServer = new OddServer(context);
        mContext = context;
        this.basePresenter = basePresenter;
    }

    /** 我发布的零工服务订单
     * @param group_code
     */
    public void getMyEmployServiceOrderList(String group_code, int pagenum, String query_text) {
        HashMap<String, Object> hashMap = new HashMap<>();
        // Optional filter: group_code is sent only when it is non-empty, so both null and "" leave
        // the key out of the query.
        if (!TextUtils.isEmpty(group_code))
            hashMap.put("group_code", group_code);

        hashMap.put("pagenum", pagenum);
        // The page size is fixed at 10, so pagenum selects which block of ten orders the server
        // returns.
        hashMap.put("pagesize", 10);
        if (!TextUtils.isEmpty(query_text)) {
            // Same rule as group_code: a null or empty query_text sends no search text at all.
            hashMap.put("query_text", query_text);
        }
        int role_type = 0;
        String role = ACache.get(mContext).getAsString("user_role");
        if (TextUtils.isEmpty(role)) {
            role_type = 0;
        } else {
            // A missing role falls back to 0, but a non-numeric cached role makes parseInt throw
            // NumberFormatException, and no request is sent.
            role_type = Integer.parseInt(role);
        }

        // Employee and hirer roles send clienttype "0". Any other number sends "1", including the
        // 0 used for a missing role, unless 0 is one of those two roles.
        if (role_type == UserRole.employee.getRole() || role_type == UserRole.hirer.getRole()) {
            hashMap.put("clienttype", "0");
        } else {
            hashMap.put("clienttype", "1");
        }
        mSubscriber = getSub();
        // The user id is passed as a separate argument rather than inside the query map.
        mOddServer.getMyEmployServiceOrderList(mSubscriber, hashMap, ACache.get(mContext).getAsString("my_user_id"));
    }

    private Subscriber<JsonResponse<MyEmployServiceOrderListBean>> getSub() {
        return new RXSubscriber<JsonResponse<MyEmployServiceOrderListBean>, MyEmployServiceOrderListBean>(basePresenter) {

            @Override
            public void requestNext(MyEmployServiceOrderListBean myEmployServiceOrderListBean) {
                if (presenter != null) {
                    presenter.getMyEmployServiceOrderList(myEmployServiceOrderListBean);
                }
            }
        };
    }
}
