/*
 * Sends an order confirmation for a task through OddServer.goToOrderConfirm. goToOrderConfirm
 * copies seven caller-supplied strings (reward, punishment, their descriptions, daydate,
 * acceptcount and acceptdesc) into a map. It then adds the cached user id, a role-based clienttype
 * and the cached access token. It stores a new subscriber in the inherited mSubscriber field and
 * hands it, the map and the task id to the server call. On success the returned string reaches
 * OrderConfirmPresenter.goToOrderConfirm when a presenter was supplied.
 */
package com.lanvovia.viewmodel.oddjob;

import android.content.Context;
import android.text.TextUtils;

import com.common.cache.ACache;
import com.lanvovia.viewmodel.BasePresenter;
import com.lanvovia.viewmodel.BaseViewModel;
import com.lanvovia.viewmodel.RXSubscriber;
import com.lanvovia.viewmodel.key.UserRole;
import com.lanvovia.viewmodel.oddjob.presenter.OrderConfirmPresenter;
import com.lanvovia.viewmodel.server.OddServer;

import java.util.HashMap;

import okhttp.rx.JsonResponse;

import rx.Subscriber;

public class OrderConfirmViewModel extends BaseViewModel<JsonResponse<String>> {

    private final OddServer oddServer;

    private BasePresenter basePresenter;

    private OrderConfirmPresenter presenter;

    /**
     * Sets the inherited mContext that the request method uses for ACache lookups.
     */
    public OrderConfirmViewModel(Context mContext,BasePresenter basePresenter,OrderConfirmPresenter presenter) {
        this.presenter=presenter;
        this.basePresenter=basePresenter;
        this.oddServer = new OddServer(mContext);
        this.mContext = mContext;
    }


    /**
     * All seven values are put without checks, so null or empty strings are sent under their keys
     * as given.
     */
    public void goToOrderConfirm(String task_id,String reward,String punishment,String rdesc,String pdesc,String daydate,String acceptcount,String acceptdesc) {
        HashMap<String,String> map=new HashMap<>();
        map.put("reward",reward);
        map.put("punishment",punishment);
        map.put("rdesc",rdesc);
        map.put("pdesc",pdesc);
        map.put("daydate",daydate);
        map.put("acceptcount",acceptcount);
        map.put("acceptdesc",acceptdesc);
        map.put("userid",ACache.get(mContext).getAsString("my_user_id"));
        String user_role = ACache.get(mContext).getAsString("user_role");
        // An empty role defaults to 0, which gives clienttype "1" unless the employee or hirer
        // role equals 0. A non-numeric role throws NumberFormatException.
        int userRole = TextUtils.isEmpty(user_role)?0:Integer.parseInt(user_role);
        if (userRole == UserRole.employee.getRole() || userRole == UserRole.hirer.getRole()) {
            map.put("clienttype","0");
        } else {
            map.put("clienttype","1");
        }
        map.put("access_token",ACache.get(mContext).getAsString("access_token"));
        // The new subscriber replaces any earlier one held in mSubscriber before the server call
        // receives it.
        mSubscriber = getOrderConfirmSub();
        oddServer.goToOrderConfirm(mSubscriber,map, task_id);
    }


    private Subscriber<JsonResponse<String>> getOrderConfirmSub(){

        Subscriber subscriber=new RXSubscriber<JsonResponse<String>,String>(basePresenter) {

            @Override
            public void requestNext(String o) {
                // When the presenter is null a successful response is ignored rather than
                // throwing.
                if(presenter!=null){
                    presenter.goToOrderConfirm(o);
                }
            }

        };

        return subscriber;
    }
}
