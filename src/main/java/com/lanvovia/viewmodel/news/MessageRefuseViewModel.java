/*
 * Sends a request for the message with the given messageid and passes the server's String reply to
 * MessageRefusePresenter. The request carries the cached user id, the access token and a client
 * type worked out from the cached user role. goToMessageRefuse reads these values from ACache,
 * builds the map and starts NewsServer.getMessageRefuse. It uses a subscriber from
 * getMessageRefuseSub, which is built around basePresenter.
 */
package com.lanvovia.viewmodel.news;

import android.content.Context;
import android.text.TextUtils;

import com.common.cache.ACache;
import com.lanvovia.viewmodel.BasePresenter;
import com.lanvovia.viewmodel.BaseViewModel;
import com.lanvovia.viewmodel.RXSubscriber;
import com.lanvovia.viewmodel.key.UserRole;
import com.lanvovia.viewmodel.news.presenter.MessageRefusePresenter;
import com.lanvovia.viewmodel.server.NewsServer;

import java.util.HashMap;

import okhttp.rx.JsonResponse;

import rx.Subscriber;

/**
 * 消息已拒绝viewmodel
 */
public class MessageRefuseViewModel extends BaseViewModel<JsonResponse<String>> {
    private final NewsServer newsServer;
    private MessageRefusePresenter presenter;
    private BasePresenter basePresenter;

    /**
     * The base presenter goes into every subscriber this view model creates. The message presenter
     * only receives successful results and may be null.
     */
    public MessageRefuseViewModel(Context context, BasePresenter basePresenter, MessageRefusePresenter presenter) {
        this.presenter = presenter;
        this.basePresenter = basePresenter;
        newsServer = new NewsServer(context);
        mContext = context;
    }

    public void goToMessageRefuse(String messageid) {
        HashMap<String, String> map = new HashMap<>();
        map.put("userid", ACache.get(mContext).getAsString("my_user_id"));
        int userRole;
        String userRoleText = ACache.get(mContext).getAsString("user_role");
        // A missing or empty cached role counts as 0. Non-numeric text makes Integer.parseInt
        // throw NumberFormatException before any request is sent.
        if (TextUtils.isEmpty(userRoleText)) {
            userRole = 0;
        } else {
            userRole = Integer.parseInt(userRoleText);
        }
        // employees and hirers are client type 0, everyone else 1
        if (userRole == UserRole.employee.getRole() || userRole == UserRole.hirer.getRole()) {
            map.put("clienttype", "0");
        } else {
            map.put("clienttype", "1");
        }
        map.put("messageid",messageid);
        map.put("access_token", ACache.get(mContext).getAsString("access_token"));
        // Each call replaces the inherited mSubscriber with a new subscriber, so the field refers
        // only to the latest request.
        mSubscriber = getMessageRefuseSub();
        newsServer.getMessageRefuse(mSubscriber, map);
    }

    private rx.Subscriber<JsonResponse<String>> getMessageRefuseSub() {
        return new RXSubscriber<JsonResponse<String>, String>(basePresenter) {
            @Override
            public void requestNext(String s) {
                if (presenter!=null){
                    presenter.getMessageRefuse(s);
                }
            }
        };
    }


}
