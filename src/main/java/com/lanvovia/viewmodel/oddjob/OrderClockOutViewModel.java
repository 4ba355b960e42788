/*
 * Sends a clock-out request for a task through OddServer.getOrderClockOut. goToOrderClockOut
 * builds a map of an optional submissioncount, the cached user id, a role-based clienttype and the
 * cached access token. It stores a fresh subscriber in the inherited mSubscriber field and passes
 * it, the map and the task id on. requestNext forwards the returned string to
 * OrderClockOutPresenter.orderClockOut when a presenter was given.
 */
package com.lanvovia.viewmodel.oddjob;

import android.content.Context;
import android.text.TextUtils;

import com.common.cache.ACache;
import com.lanvovia.viewmodel.BasePresenter;
import com.lanvovia.viewmodel.BaseViewModel;
import com.lanvovia.viewmodel.RXSubscriber;
import com.lanvovia.viewmodel.key.UserRole;
import com.lanvovia.viewmodel.oddjob.presenter.OrderClockOutPresenter;
import com.lanvovia.viewmodel.server.OddServer;

import java.util.HashMap;

import okhttp.rx.JsonResponse;

import rx.Subscriber;

public class OrderClockOutViewModel extends BaseViewModel<JsonResponse<String>> {

    private final OddServer oddServer;

    private BasePresenter basePresenter;

    private OrderClockOutPresenter presenter;

    /**
     * Sets the inherited mContext used for every ACache read in the request method.
     */
    public OrderClockOutViewModel(Context mContext,BasePresenter basePresenter,OrderClockOutPresenter  presenter) {
        this.presenter=presenter;
        this.basePresenter=basePresenter;
        this.oddServer = new OddServer(mContext);
        this.mContext = mContext;
    }


    public void goToOrderClockOut(String task_id,String submissioncount) {
        HashMap<String,String> map=new HashMap<>();
        // A null or empty count leaves the key out of the map entirely, so the server sees no
        // submissioncount. A value such as "3" is sent as given.
        if(!TextUtils.isEmpty(submissioncount)){
            map.put("submissioncount",submissioncount);
        }
        map.put("userid",ACache.get(mContext).getAsString("my_user_id"));
        String user_role = ACache.get(mContext).getAsString("user_role");
        // An empty cached role defaults to 0, and a non-numeric one throws NumberFormatException
        // before the request is made.
        int userRole = TextUtils.isEmpty(user_role)?0:Integer.parseInt(user_role);
        if (userRole == UserRole.employee.getRole() || userRole == UserRole.hirer.getRole()) {
            map.put("clienttype","0");
        } else {
            map.put("clienttype","1");
        }
        map.put("access_token", ACache.get(mContext).getAsString("access_token"));
        mSubscriber = getOrderClockOutSub();
        oddServer.getOrderClockOut(mSubscriber,map, task_id);
    }



    private Subscriber<JsonResponse<String>> getOrderClockOutSub(){

        Subscriber subscriber=new RXSubscriber<JsonResponse<String>,String>(basePresenter) {

            @Override
            public void requestNext(String o) {
                // With a null presenter a successful response is dropped instead of throwing.
                if(presenter!=null){
                    presenter.orderClockOut(o);
                }
            }

        };

        return subscriber;
    }
}
