/*
 * Sends a user's edited fields to the server and passes the answer on to a presenter.
 * upUserInfoMain(Map) builds the request map, stores a new subscriber in the inherited mSubscriber
 * and hands both to UserServer. The server's answer arrives in requestNext as a String, which
 * forwards it to UpUserInfoMainPresenter. The constructor must run first, since it sets the
 * context and server that the call reads.
 */
package com.lanvovia.viewmodel.user;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.common.cache.ACache;
import com.lanvovia.viewmodel.BasePresenter;
import com.lanvovia.viewmodel.BaseViewModel;
import com.lanvovia.viewmodel.RXSubscriber;
import com.lanvovia.viewmodel.server.UserServer;
import com.lanvovia.viewmodel.user.presenter.UpUserInfoMainPresenter;

import java.util.HashMap;
import java.util.Map;

import okhttp.rx.JsonResponse;

import rx.Subscriber;

/**
 * 修改用户基本信息
 */
public class UpUserInfoMainViewModel extends BaseViewModel<JsonResponse<String>> {

    private final UserServer mServer;
    private BasePresenter basePresenter;
    private UpUserInfoMainPresenter upUserInfoMainPresenter;

    public UpUserInfoMainViewModel(Context context, BasePresenter basePresenter, UpUserInfoMainPresenter upUserInfoMainPresenter) {
        this.basePresenter = basePresenter;
        mServer = new UserServer(context);
        // upUserInfoMain needs mContext to read the token and user id from ACache.
        this.mContext = context;
        this.upUserInfoMainPresenter = upUserInfoMainPresenter;
    }

    /**
     * 上传基本信息. The fields go as one JSON string under "userinfo"; the token and the user id
     * are read from the cache at call time.
     */
    public void upUserInfoMain(Map<String, Object> userInfo) {
        HashMap<String, String> map = new HashMap<>();
        map.put("access_token", ACache.get(mContext).getAsString("access_token"));
        map.put("userId", ACache.get(mContext).getAsString("my_user_id"));
        map.put("userinfo", JSON.toJSONString(userInfo));
        // Each call makes a new subscriber that replaces the previous one in mSubscriber.
        mSubscriber = upUserInfoMain();
        mServer.upUserInfoMain(mSubscriber, map);
    }

    /**
     * 上传基本信息结果
     */
    private Subscriber<JsonResponse<String>> upUserInfoMain() {
        return new RXSubscriber<JsonResponse<String>, String>(basePresenter) {
            @Override
            public void requestNext(String result) {
                // A caller may pass no result presenter, and the answer is then dropped.
                if (upUserInfoMainPresenter != null) {
                    upUserInfoMainPresenter.upUserInfoMain(result);
                }
            }
        };
    }
}
