/*
 * Loads a page of user messages. getUserNews turns its arguments into a string parameter map,
 * installs a new subscriber as the inherited mSubscriber, and passes both to
 * UserServer.getUserNews. The subscriber is built with basePresenter, while the decoded list goes
 * to userNewsPresenter, so both presenters take part in one request.
 */
package com.lanvovia.viewmodel.user;

import android.content.Context;

import com.lanvovia.data.user.model.UserNewsBean;
import com.lanvovia.viewmodel.BasePresenter;
import com.lanvovia.viewmodel.BaseViewModel;
import com.lanvovia.viewmodel.RXSubscriber;
import com.lanvovia.viewmodel.server.UserServer;
import com.lanvovia.viewmodel.user.presenter.UserNewsPresenter;

import java.util.HashMap;
import java.util.List;

import okhttp.rx.JsonResponse;

import rx.Subscriber;

public class UserNewsViewModel extends BaseViewModel<JsonResponse<List<UserNewsBean>>> {
    private BasePresenter basePresenter;
    private final UserServer mServer;
    private UserNewsPresenter userNewsPresenter;


    public UserNewsViewModel(Context context, BasePresenter basePresenter,
                             UserNewsPresenter userNewsPresenter) {
        this.basePresenter = basePresenter;
        mServer = new UserServer(context);
        this.userNewsPresenter=userNewsPresenter;
    }
    public void getUserNews(String userId, int type, String isRead, int pageSize, int startNum) {
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", userId);
        map.put("messageType", String.valueOf(type));
        // isRead is optional: when it is null or "", the key is left out of the map entirely.
        if(isRead!=null&&!isRead.equals("")) {
            map.put("isRead", String.valueOf(isRead));
        }
        map.put("pageSize", String.valueOf(pageSize));
        // startNum is sent under the key minId. For example, type 2, isRead null, pageSize 20 and
        // startNum 0 yield userId, messageType "2", pageSize "20" and minId "0".
        map.put("minId", String.valueOf(startNum));
        mSubscriber=getUserNewsSubscriber();
        mServer.getUserNews(mSubscriber,map);
    }

    private Subscriber<JsonResponse<List<UserNewsBean>>> getUserNewsSubscriber() {
        return new RXSubscriber<JsonResponse<List<UserNewsBean>>, List<UserNewsBean>>(basePresenter) {

            @Override
            public void requestNext(List<UserNewsBean> t) {
                userNewsPresenter.getUserNews(t);
            }
        };
    }
}
