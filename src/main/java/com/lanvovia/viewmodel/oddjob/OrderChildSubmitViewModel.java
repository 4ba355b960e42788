/*
 * Sends a submissioncount for a task through OddServer.goToOrderChildSubmit. The single request
 * method puts the count, the cached user id, a role-based clienttype and the cached access token
 * into a map. It stores a new subscriber in the inherited mSubscriber field and passes it, the map
 * and the task id to the server call. When requestNext fires, the returned string goes to
 * OrderChildSubmitPresenter if one was supplied.
 */
package com.lanvovia.viewmodel.oddjob;

import android.content.Context;
import android.text.TextUtils;

import com.common.cache.ACache;
import com.lanvovia.viewmodel.BasePresenter;
import com.lanvovia.viewmodel.BaseViewModel;
import com.lanvovia.viewmodel.RXSubscriber;
import com.lanvovia.viewmodel.key.UserRole;
import com.lanvovia.viewmodel.oddjob.presenter.OrderChildSubmitPresenter;
import com.lanvovia.viewmodel.server.OddServer;

import java.util.HashMap;

import okhttp.rx.JsonResponse;

import rx.Subscriber;

public class OrderChildSubmitViewModel extends BaseViewModel<JsonResponse<String>> {

    private final OddServer oddServer;

    private BasePresenter basePresenter;

    private OrderChildSubmitPresenter presenter;

    /**
     * Sets the inherited mContext, which the request method needs for its ACache lookups.
     */
    public OrderChildSubmitViewModel(Context mContext,BasePresenter basePresenter,OrderChildSubmitPresenter presenter) {
        this.presenter=presenter;
        this.basePresenter=basePresenter;
        this.oddServer = new OddServer(mContext);
        this.mContext = mContext;
    }

    public void goToOrderChildSubmit(String task_id,String submissioncount) {
        HashMap<String,String> map=new HashMap<>();
        // The count is put as given, even when null or empty. The clock-out request in
        // OrderClockOutViewModel drops an empty one instead.
        map.put("submissioncount",submissioncount);
        map.put("userid",ACache.get(mContext).getAsString("my_user_id"));
        String user_role = ACache.get(mContext).getAsString("user_role");
        // An empty role becomes 0, which gives clienttype "1" unless the employee or hirer role
        // equals 0. A non-numeric role throws before anything is sent.
        int userRole = TextUtils.isEmpty(user_role)?0:Integer.parseInt(user_role);
        if (userRole == UserRole.employee.getRole() || userRole == UserRole.hirer.getRole()) {
            map.put("clienttype","0");
        } else {
            map.put("clienttype","1");
        }
        map.put("access_token", ACache.get(mContext).getAsString("access_token"));
        mSubscriber = getOrderChildSubmitSub();
        oddServer.goToOrderChildSubmit(mSubscriber,map, task_id);
    }


    private Subscriber<JsonResponse<String>> getOrderChildSubmitSub(){

        Subscriber subscriber=new RXSubscriber<JsonResponse<String>,String>(basePresenter) {

            @Override
            public void requestNext(String o) {
                // With a null presenter a successful response is silently ignored rather than
                // causing a NullPointerException.
                if(presenter!=null){
                    presenter.getOrderChildSubmit(o);
                }
            }

        };

        return subscriber;
    }
}
