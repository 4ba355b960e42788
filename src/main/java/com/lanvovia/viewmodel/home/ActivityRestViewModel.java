/*
 * Requests activity entries from HomeServer for a show type and user role and passes the returned
 * list to ActivityRestPresenter. getActivityRest builds the query map, stores a new subscriber in
 * the inherited mSubscriber field and starts the request with both. The subscriber's requestNext
 * forwards the list, and RXSubscriber is given the BasePresenter.
 */
package com.lanvovia.viewmodel.home;

import android.content.Context;

import com.lanvovia.data.home.model.ActivityRestBean;
import com.lanvovia.viewmodel.BasePresenter;
import com.lanvovia.viewmodel.BaseViewModel;
import com.lanvovia.viewmodel.RXSubscriber;
import com.lanvovia.viewmodel.home.presenter.ActivityRestPresenter;
import com.lanvovia.viewmodel.server.HomeServer;

import java.util.HashMap;
import java.util.List;

import okhttp.rx.JsonResponse;

import rx.Subscriber;

public class ActivityRestViewModel extends BaseViewModel<JsonResponse<List<ActivityRestBean>>> {

    private final HomeServer mServer;

    private BasePresenter basePresenter;
    private ActivityRestPresenter activityRestPresenter;

    public ActivityRestViewModel(Context mContext, BasePresenter basePresenter, ActivityRestPresenter activityRestPresenter){
        this.basePresenter = basePresenter;
        mServer = new HomeServer(mContext);
        this.activityRestPresenter = activityRestPresenter;
    }


    /**
     * Both ints are sent as decimal strings under showType and userType, so show_type 2 and
     * user_role 1 give {"showType":"2","userType":"1"}.
     */
    public void getActivityRest(int show_type ,int user_role) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("showType", String.valueOf(show_type));
        hashMap.put("userType", String.valueOf(user_role));
        // Each call creates a new subscriber, which replaces the previous one in mSubscriber.
        mSubscriber = getActivityRestSubscriber();
        mServer.getActivityRest(mSubscriber, hashMap);
    }

    private Subscriber<JsonResponse<List<ActivityRestBean>>> getActivityRestSubscriber() {
        return new RXSubscriber<JsonResponse<List<ActivityRestBean>>, List<ActivityRestBean>>(
                basePresenter) {
            @Override
            public void requestNext(List<ActivityRestBean> bean) {
                activityRestPresenter.getActivityRest(bean);
            }
        };
    }
}
