/*
 * Changes the password. Both the new and old passwords are MD5-hashed, the access token and user
 * id are read from the ACache store, and clienttype is derived from the cached user role. The
 * request goes through UserServer.getModifyResult. The subscriber reports to the presenter only
 * whether the response code read "SUCCESS".
 */
package com.lanvovia.viewmodel.user;

import android.content.Context;
import android.text.TextUtils;

import com.common.cache.ACache;
import com.common.utils.MD5Utils;
import com.lanvovia.viewmodel.BasePresenter;
import com.lanvovia.viewmodel.BaseViewModel;
import com.lanvovia.viewmodel.RXSubscriber;
import com.lanvovia.viewmodel.key.UserRole;
import com.lanvovia.viewmodel.server.UserServer;
import com.lanvovia.viewmodel.user.presenter.ModifyPwdPyPresenter;

import java.util.HashMap;

import okhttp.rx.JsonResponse;

import rx.Subscriber;

/**
 * 一波流，修改密码
 */

public class ModifyPwdPyViewModel extends BaseViewModel<JsonResponse<String>> {

    private final UserServer mServer;
    private ModifyPwdPyPresenter mModifyPwdPresenter;
    private BasePresenter mBasePresenter;

    public ModifyPwdPyViewModel(Context context, ModifyPwdPyPresenter modifyPwdPresenter, BasePresenter basePresenter) {
        mServer = new UserServer(context);
        mModifyPwdPresenter = modifyPwdPresenter;
        mBasePresenter = basePresenter;
        // mContext is inherited and is kept because modifyPwd reads ACache on every call.
        this.mContext = context;
    }


    /**
     * 修改密码
     *
     * @param newPassword
     * @param oldPassword
     */
    public void modifyPwd(String newPassword, String oldPassword) {
        HashMap<String, String> map = new HashMap<>();
        map.put("pwd", MD5Utils.MD5Encode(newPassword));
        map.put("oldpwd", MD5Utils.MD5Encode(oldPassword));
        map.put("access_token", ACache.get(mContext).getAsString("access_token"));
        String role = ACache.get(mContext).getAsString("user_role");
        int user_role = 0;
        // A missing or empty cached role counts as 0; non-numeric text makes Integer.parseInt
        // throw NumberFormatException.
        if (TextUtils.isEmpty(role)) {
            user_role = 0;
        } else {
            user_role = Integer.parseInt(role);
        }
        // Employee and hirer roles send clienttype "0". Any other role value sends "1", and so
        // does the 0 used for a missing role unless 0 is one of those two roles.
        if (user_role == UserRole.employee.getRole() || user_role == UserRole.hirer.getRole()) {
            map.put("clienttype", "0");
        } else {
            map.put("clienttype", "1");
        }
        mSubscriber = IsModify();
        // The cached user id is passed to the server as its own argument rather than inside the
        // map.
        mServer.getModifyResult(mSubscriber, map, ACache.get(mContext).getAsString("my_user_id"));

    }

    private Subscriber<JsonResponse<String>> IsModify() {
        return new RXSubscriber<JsonResponse<String>, String>(mBasePresenter) {
            @Override
            public void requestNextCode(Object code) {
                if ("SUCCESS".equals(code.toString())) {
                    mModifyPwdPresenter.getIsModifyPwd(true);
                } else {
                    mModifyPwdPresenter.getIsModifyPwd(false);
                }
            }

        };
    }


}
