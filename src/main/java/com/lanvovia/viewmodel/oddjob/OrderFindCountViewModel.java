/*
 * Asks the server for order counts through OddServer.getOrderFindCount and delivers the typed
 * result to OrderFindCountPresenter. getOrderFindCount takes no arguments. It sends a map of the
 * cached user id and a role-based clienttype, with no task id and no access token. The subscriber
 * it creates is kept in the inherited mSubscriber field and, on success, passes the
 * OrderFindCountBean payload to the presenter when one was supplied.
 */
package com.lanvovia.viewmodel.oddjob;

import android.content.Context;
import android.text.TextUtils;

import com.common.cache.ACache;
import com.lanvovia.data.oddjob.model.OrderFindCountBean;
import com.lanvovia.viewmodel.BasePresenter;
import com.lanvovia.viewmodel.BaseViewModel;
import com.lanvovia.viewmodel.RXSubscriber;
import com.lanvovia.viewmodel.key.UserRole;
import com.lanvovia.viewmodel.oddjob.presenter.OrderFindCountPresenter;
import com.lanvovia.viewmodel.server.OddServer;

import java.util.HashMap;

import okhttp.rx.JsonResponse;

import rx.Subscriber;

/**
 * The response is typed as JsonResponse of OrderFindCountBean, so requestNext receives a bean
 * rather than a raw string.
 */
public class OrderFindCountViewModel extends BaseViewModel<JsonResponse<OrderFindCountBean>> {

    private BasePresenter basePresenter;

    private OrderFindCountPresenter presenter;

    private OddServer mOddServer;

    public OrderFindCountViewModel(Context mContext,BasePresenter basePresenter,OrderFindCountPresenter presenter) {

        this.presenter=presenter;
        this.basePresenter=basePresenter;

        this.mContext = mContext;
        // The OddServer is built from the same context that is stored in the inherited mContext.
        this.mOddServer = new OddServer(mContext);
    }


    public void getOrderFindCount() {
        // The raw HashMap holds only string values here: the user id and clienttype.
        final HashMap map = new HashMap<String, String>();
        map.put("userid",ACache.get(mContext).getAsString("my_user_id"));
        String user_role = ACache.get(mContext).getAsString("user_role");
        // An empty role becomes 0, giving clienttype "1" unless the employee or hirer role is 0. A
        // non-numeric role throws NumberFormatException.
        int userRole = TextUtils.isEmpty(user_role)?0:Integer.parseInt(user_role);
        if (userRole == UserRole.employee.getRole() || userRole == UserRole.hirer.getRole()) {
            map.put("clienttype","0");
        } else {
            map.put("clienttype","1");
        }
        mSubscriber = getOrderFindCountSub();
        // Unlike the other requests in this package, no task id is passed, so the count request
        // covers the user as a whole.
        mOddServer.getOrderFindCount(mSubscriber,map);
    }


    private Subscriber<JsonResponse<OrderFindCountBean>> getOrderFindCountSub(){

        Subscriber subscriber=new RXSubscriber<JsonResponse<OrderFindCountBean>,OrderFindCountBean>(basePresenter) {

            @Override
            public void requestNext(OrderFindCountBean orderFindCountBeans) {
                // With a null presenter a successful result is dropped instead of throwing.
                if(presenter!=null){
                    presenter.orderFindCount(orderFindCountBeans);
                }
            }

        };

        return subscriber;
    }
}
