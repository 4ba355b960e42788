/*
 * Deletes one message for the cached user and passes the server's String reply to a
 * MessageDeletePresenter. goToMessageDelete builds the map with user id, client type, message id
 * and access token. It stores a subscriber from getMessageDeleteSub in mSubscriber and calls
 * NewsServer.getMessageDelete.
 */
package com.lanvovia.viewmodel.news;

import android.content.Context;
import android.text.TextUtils;

import com.common.cache.ACache;
import com.lanvovia.viewmodel.BasePresenter;
import com.lanvovia.viewmodel.BaseViewModel;
import com.lanvovia.viewmodel.RXSubscriber;
import com.lanvovia.viewmodel.key.UserRole;
import com.lanvovia.viewmodel.news.presenter.MessageDeletePresenter;
import com.lanvovia.viewmodel.server.NewsServer;

import java.util.HashMap;

import okhttp.rx.JsonResponse;

import rx.Subscriber;

public class MessageDeleteViewModel extends BaseViewModel<JsonResponse<String>> {
    private MessageDeletePresenter presenter;
    private final NewsServer newsServer;
    private BasePresenter basePresenter;

    public MessageDeleteViewModel(Context context, BasePresenter basePresenter, MessageDeletePresenter presenter) {
        this.presenter = presenter;
        this.basePresenter = basePresenter;
        newsServer = new NewsServer(context);
        mContext = context;
    }

    public void goToMessageDelete(String messageid) {
        HashMap<String, String> map = new HashMap<>();
        map.put("userid", ACache.get(mContext).getAsString("my_user_id"));
        String user_role = ACache.get(mContext).getAsString("user_role");
        int role = 0;
        // A null or empty cached role maps to 0; otherwise the text must parse as an int or
        // NumberFormatException is thrown.
        if (TextUtils.isEmpty(user_role)) {
            role = 0;
        } else {
            role = Integer.parseInt(user_role);
        }
        // Employee or hirer role numbers send clienttype 0, and all others send 1.
        if (role == UserRole.employee.getRole() || role == UserRole.hirer.getRole()) {
            map.put("clienttype", "0");//0用户 1公司用户
        } else {
            map.put("clienttype", "1");//0用户 1公司用户
        }
        // The key is messageId with a capital I, unlike the lowercase keys used elsewhere in this
        // map.
        map.put("messageId",messageid);
        map.put("access_token", ACache.get(mContext).getAsString("access_token"));
        mSubscriber = getMessageDeleteSub();
        newsServer.getMessageDelete(mSubscriber, map);
    }

    private Subscriber<JsonResponse<String>> getMessageDeleteSub() {
        return new RXSubscriber<JsonResponse<String>, String>(basePresenter) {
            @Override
            public void requestNext(String s) {
                // A null presenter means the reply is ignored.
                if (presenter != null) {
                    presenter.getMessageDelete(s);
                }
            }
        };
    }
}
