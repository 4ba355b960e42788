/*
 * Requests one page of order-related messages for the cached user and forwards the
 * GetMessageListBean to a GetMessageListPresenter. getHaveOrderMessageList reads the access token,
 * role and user id from ACache and derives a client type from the role. It fixes the page size,
 * then passes a new subscriber and the map to NewsServer. That subscriber is kept in mSubscriber,
 * and its requestNext hands each result to the presenter when one was given.
 */
package com.lanvovia.viewmodel.news;

import android.content.Context;
import android.text.TextUtils;

import com.common.cache.ACache;
import com.lanvovia.data.news.model.GetMessageListBean;
import com.lanvovia.viewmodel.BasePresenter;
import com.lanvovia.viewmodel.BaseViewModel;
import com.lanvovia.viewmodel.RXSubscriber;
import com.lanvovia.viewmodel.key.UserRole;
import com.lanvovia.viewmodel.news.presenter.GetMessageListPresenter;
import com.lanvovia.viewmodel.server.NewsServer;

import java.util.HashMap;

import okhttp.rx.JsonResponse;

import rx.Subscriber;

public class GetHaveOrderMessageListViewModel extends BaseViewModel<JsonResponse<GetMessageListBean>> {
    private GetMessageListPresenter messageListPresenter;
    private BasePresenter basePresenter;
    private final NewsServer newsServer;

    public GetHaveOrderMessageListViewModel(Context context, GetMessageListPresenter messageListPresenter, BasePresenter basePresenter) {
        this.messageListPresenter = messageListPresenter;
        this.basePresenter = basePresenter;
        newsServer = new NewsServer(context);
        mContext = context;
    }

    public void getHaveOrderMessageList(String startIndex, String msgType, String isSender, String read) {
        HashMap<String, String> map = new HashMap<>();
        map.put("access_token",  ACache.get(mContext).getAsString("access_token"));
        String user_role = ACache.get(mContext).getAsString("user_role");
        int role = 0;
        // A missing or empty cached role becomes 0; any other value must be a decimal integer, or
        // Integer.parseInt throws NumberFormatException.
        if (TextUtils.isEmpty(user_role)) {
            role = 0;
        } else {
            role = Integer.parseInt(user_role);
        }
        // Employee and hirer roles are sent as clienttype 0, and every other role number is sent
        // as 1, including the default 0 unless it matches one of those two.
        if (role == UserRole.employee.getRole() || role == UserRole.hirer.getRole()) {
            map.put("clienttype", "0");//0用户 1公司用户
        } else {
            map.put("clienttype", "1");//0用户 1公司用户
        }
        map.put("startindex", startIndex);
        // Page size is fixed at 10, while startindex is passed through unchanged from the caller.
        map.put("count", "10");
        map.put("reads", read);
        map.put("msgtype", msgType);
        map.put("issender", isSender);
        mSubscriber = getSub();
        // The user id goes to NewsServer as a separate argument rather than in the map.
        newsServer.getHaveOrderMessageList(mSubscriber, map, ACache.get(mContext).getAsString("my_user_id"));
    }

    private Subscriber<JsonResponse<GetMessageListBean>> getSub() {
        return new RXSubscriber<JsonResponse<GetMessageListBean>, GetMessageListBean>(basePresenter) {
            @Override
            public void requestNext(GetMessageListBean jobApplyMessageListBean) {
                if (messageListPresenter != null) {
                    messageListPresenter.getMessageList(jobApplyMessageListBean);
                }
            }
        };
    }
}
