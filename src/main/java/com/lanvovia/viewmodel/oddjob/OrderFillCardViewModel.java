/*
 * Sends a fill-card request for a task through OddServer.goToOrderFillCard. goToOrderFillCard puts
 * five caller strings into a map: reward, punishment, their descriptions and daydate. It adds the
 * cached user id, a role-based clienttype and the cached access token. The subscriber it builds is
 * stored in the inherited mSubscriber field and passed, with the map and task id, to the server
 * call. Its requestNext forwards the returned string to OrderFillCardPresenter.goToOrderFillCard
 * if that presenter is set.
 */
package com.lanvovia.viewmodel.oddjob;

import android.content.Context;
import android.text.TextUtils;

import com.common.cache.ACache;
import com.lanvovia.viewmodel.BasePresenter;
import com.lanvovia.viewmodel.BaseViewModel;
import com.lanvovia.viewmodel.RXSubscriber;
import com.lanvovia.viewmodel.key.UserRole;
import com.lanvovia.viewmodel.oddjob.presenter.OrderFillCardPresenter;
import com.lanvovia.viewmodel.server.OddServer;

import java.util.HashMap;

import okhttp.rx.JsonResponse;

import rx.Subscriber;

public class OrderFillCardViewModel extends BaseViewModel<JsonResponse<String>>{


    private final OddServer oddServer;

    private BasePresenter basePresenter;

    private OrderFillCardPresenter presenter;

    /**
     * Sets the inherited mContext used by the request method for cache reads.
     */
    public OrderFillCardViewModel(Context mContext, BasePresenter basePresenter, OrderFillCardPresenter presenter) {
        this.presenter = presenter;
        this.basePresenter = basePresenter;
        this.oddServer = new OddServer(mContext);
        this.mContext = mContext;
    }


    /**
     * The same fields as OrderConfirmViewModel.goToOrderConfirm without acceptcount and
     * acceptdesc. Values go in unchecked, so nulls are sent as given.
     */
    public void goToOrderFillCard(String task_id,String reward,String punishment,String rdesc,String pdesc,String daydate) {
        HashMap<String,String> map=new HashMap<>();
        map.put("reward",reward);
        map.put("punishment",punishment);
        map.put("rdesc",rdesc);
        map.put("pdesc",pdesc);
        map.put("daydate",daydate);
        map.put("userid",ACache.get(mContext).getAsString("my_user_id"));
        String user_role = ACache.get(mContext).getAsString("user_role");
        // An empty role becomes 0, and a non-numeric role throws before the request is sent.
        int userRole = TextUtils.isEmpty(user_role)?0:Integer.parseInt(user_role);
        if (userRole == UserRole.employee.getRole() || userRole == UserRole.hirer.getRole()) {
            map.put("clienttype","0");
        } else {
            map.put("clienttype","1");
        }
        map.put("access_token",ACache.get(mContext).getAsString("access_token"));
        mSubscriber = getOrderFillCardSub();
        oddServer.goToOrderFillCard(mSubscriber,map, task_id);
    }

    private Subscriber<JsonResponse<String>> getOrderFillCardSub(){

        Subscriber subscriber=new RXSubscriber<JsonResponse<String>,String>(basePresenter) {

            @Override
            public void requestNext(String o) {
                // A null presenter makes a successful response a no-op instead of a
                // NullPointerException.
                if(presenter!=null){
                    presenter.goToOrderFillCard(o);
                }
            }

        };

        return subscriber;
    }
}
