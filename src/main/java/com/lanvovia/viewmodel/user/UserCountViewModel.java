/*
 * Fetches the user's statistics. queryUserinfoCount builds a map with the cached access token and
 * a clienttype derived from the cached role. It then calls UserServer.queryUserCount with the
 * cached user id. The subscriber passes the first UserCountBean to the presenter and skips the
 * call when the presenter is missing or the result is empty.
 */
package com.lanvovia.viewmodel.user;

import android.content.Context;
import android.text.TextUtils;

import com.common.cache.ACache;
import com.lanvovia.data.user.model.UserCountBean;
import com.lanvovia.viewmodel.BaseViewModel;
import com.lanvovia.viewmodel.RXSubscriber;
import com.lanvovia.viewmodel.key.UserRole;
import com.lanvovia.viewmodel.server.UserServer;
import com.lanvovia.viewmodel.user.presenter.UserCountPresenter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp.rx.JsonResponse;

import rx.Subscriber;

/**
 * 用户各项统计数
 */

public class UserCountViewModel extends BaseViewModel<JsonResponse<List<UserCountBean>>> {




    private UserCountPresenter userCountPresenter;

    private final UserServer mServer;

    public UserCountViewModel(Context context,  UserCountPresenter userCountPresenter) {
        this.userCountPresenter = userCountPresenter;
        mServer = new UserServer(context);
        // This is required because queryUserinfoCount reads the token, role and user id through
        // it.
        this.mContext = context;
    }

    /**
     * 获取用户各项的统计数
     *
     */
    public void queryUserinfoCount() {
        HashMap<String, String> map = new HashMap<>();
        mSubscriber = queryUserDetail();
        map.put("access_token", ACache.get(mContext).getAsString("access_token"));
        String roleString = ACache.get(mContext).getAsString("user_role");
        int role;
        // A missing or empty cached role becomes 0, and a non-numeric string makes parseInt throw
        // a NumberFormatException.
        if (TextUtils.isEmpty(roleString)) {
            role = 0;
        } else {
            role = Integer.parseInt(roleString);
        }
        // Employee and hirer roles send clienttype "0". Every other role sends "1", including the
        // default 0 unless it equals one of those two roles.
        if (role == UserRole.employee.getRole() || role == UserRole.hirer.getRole()) {
            map.put("clienttype","0");
        } else {
            map.put("clienttype","1");
        }
        mServer.queryUserCount(mSubscriber, map,ACache.get(mContext).getAsString("my_user_id"));
    }


    /**
     * 获取各项的统计数
     */
    private Subscriber<JsonResponse<List<UserCountBean>>> queryUserDetail() {

        // No base presenter is passed here, only the count presenter used in requestNext.
        return new RXSubscriber<JsonResponse<List<UserCountBean>>,List<UserCountBean>>(null) {

            @Override
            public void requestNext(List<UserCountBean> userCountBeen) {

                // Presenter, list and size are checked first, so a null or empty response is
                // skipped without effect.
                if (userCountPresenter != null && userCountBeen != null && userCountBeen.size()>0){
                    userCountPresenter.getUserInfoCount(userCountBeen.get(0));

                }


            }

        };

    }




}
