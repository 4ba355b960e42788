/*
 * Sends a clock-in request for a task through OddServer.getOrderClockin. goToOrderClockin sends no
 * caller data besides the task id. Its map holds only the cached user id, a role-based clienttype
 * and the cached access token. The subscriber built for the call is kept in the inherited
 * mSubscriber field, and on success it passes the returned string to
 * OrderClockinPresenter.orderClockin if that presenter is non-null.
 */
package com.lanvovia.viewmodel.oddjob;

import android.content.Context;
import android.text.TextUtils;

import com.common.cache.ACache;
import com.lanvovia.viewmodel.BasePresenter;
import com.lanvovia.viewmodel.BaseViewModel;
import com.lanvovia.viewmodel.RXSubscriber;
import com.lanvovia.viewmodel.key.UserRole;
import com.lanvovia.viewmodel.oddjob.presenter.OrderClockinPresenter;
import com.lanvovia.viewmodel.server.OddServer;

import java.util.HashMap;

import okhttp.rx.JsonResponse;

import rx.Subscriber;

public class OrderClockinViewModel extends BaseViewModel<JsonResponse<String>> {

    private final OddServer oddServer;

    private BasePresenter basePresenter;

    private OrderClockinPresenter presenter;

    /**
     * Sets the inherited mContext, which the request method reads the cache through.
     */
    public OrderClockinViewModel(Context mContext, BasePresenter basePresenter, OrderClockinPresenter presenter) {
        this.presenter = presenter;
        this.basePresenter = basePresenter;
        this.oddServer = new OddServer(mContext);
        this.mContext = mContext;
    }


    public void goToOrderClockin(String task_id) {
        HashMap<String, String> map = new HashMap<>();
        // The user id and access token are read from ACache on each call, so changes to them take
        // effect on the next request.
        map.put("userid", ACache.get(mContext).getAsString("my_user_id"));
        String user_role = ACache.get(mContext).getAsString("user_role");
        // An empty role becomes 0, and a non-numeric one makes Integer.parseInt throw so the
        // request is never sent.
        int userRole = TextUtils.isEmpty(user_role) ? 0 : Integer.parseInt(user_role);
        if (userRole == UserRole.employee.getRole() || userRole == UserRole.hirer.getRole()) {
            map.put("clienttype", "0");
        } else {
            map.put("clienttype", "1");
        }
        map.put("access_token", ACache.get(mContext).getAsString("access_token"));
        mSubscriber = getOrderClockinListSub();
        oddServer.getOrderClockin(mSubscriber, map, task_id);
    }


    private Subscriber<JsonResponse<String>> getOrderClockinListSub() {

        Subscriber subscriber = new RXSubscriber<JsonResponse<String>, String>(basePresenter) {

            @Override
            public void requestNext(String o) {
                // A null presenter turns a successful response into a no-op.
                if (presenter != null) {
                    presenter.orderClockin(o);
                }
            }

        };

        return subscriber;
    }
}
