/*
 * Checks identity from a photo of the front of an ID card. The image string, cached access token,
 * cached user id and a clienttype derived from the role are sent through UserServer.getVerify, and
 * the returned list of UserNamePyBean goes whole to the presenter. Context is kept in the
 * inherited mContext because ACache is read on every call.
 */
package com.lanvovia.viewmodel.user;

import android.content.Context;
import android.text.TextUtils;

import com.common.cache.ACache;
import com.lanvovia.data.user.model.UserNamePyBean;
import com.lanvovia.viewmodel.BasePresenter;
import com.lanvovia.viewmodel.BaseViewModel;
import com.lanvovia.viewmodel.RXSubscriber;
import com.lanvovia.viewmodel.key.UserRole;
import com.lanvovia.viewmodel.server.UserServer;
import com.lanvovia.viewmodel.user.presenter.NameVerifyByCardPyPresenter;

import java.util.HashMap;
import java.util.List;

import okhttp.rx.JsonResponse;

import rx.Subscriber;

/**
 * 一波流，拍照验证身份
 */

public class NameVerifyByCardPyViewModel extends BaseViewModel<JsonResponse<List<UserNamePyBean>>> {

    private final UserServer mServer;
    private NameVerifyByCardPyPresenter verifyByCardPresenter;
    private BasePresenter basePresenter;

    public NameVerifyByCardPyViewModel(Context context, BasePresenter basePresenter, NameVerifyByCardPyPresenter nameVerifyByCardPresenter) {
        this.basePresenter = basePresenter;
        mServer = new UserServer(context);
        verifyByCardPresenter = nameVerifyByCardPresenter;
        this.mContext = context;
    }

    /**
     * 身份证 正面照
     *
     * @param baseimage
     */
    public void getVerify(String baseimage) {
        HashMap<String, String> map = new HashMap<>();
        // baseimage is stored unchanged under cardphoto, so any encoding must already be done by
        // the caller.
        map.put("cardphoto", baseimage);
        map.put("access_token", ACache.get(mContext).getAsString("access_token"));
        String role = ACache.get(mContext).getAsString("user_role");
        int user_role = 0;
        // An empty or missing role becomes 0; non-numeric text makes Integer.parseInt throw.
        if (TextUtils.isEmpty(role)) {
            user_role = 0;
        } else {
            user_role = Integer.parseInt(role);
        }
        // Employee and hirer roles get clienttype "0" and all others get "1", the same rule
        // ModifyPwdPyViewModel uses.
        if (user_role == UserRole.employee.getRole() || user_role == UserRole.hirer.getRole()) {
            map.put("clienttype", "0");
        } else {
            map.put("clienttype", "1");
        }
        // The user id is sent twice: in the map as userid and as a separate argument to getVerify.
        map.put("userid", ACache.get(mContext).getAsString("my_user_id"));
        mSubscriber = getVerify();
        mServer.getVerify(mSubscriber, map, ACache.get(mContext).getAsString("my_user_id"));
    }

    private Subscriber<JsonResponse<List<UserNamePyBean>>> getVerify() {
        return new RXSubscriber<JsonResponse<List<UserNamePyBean>>, List<UserNamePyBean>>(basePresenter) {
            @Override
            public void requestNext(List<UserNamePyBean> mUserName) {
                // The whole list is forwarded, empty or not, and verifyByCardPresenter must be
                // non-null at this point.
                verifyByCardPresenter.getName(mUserName);
            }
        };
    }
}
