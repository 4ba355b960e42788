/*
 * Saves the user's chosen preferences. getUerPreferenceData sends the client type derived from the
 * cached role, the access token and the preference ids, with the user id passed separately to
 * HomeServer.saveUserPreferenceData. The returned message goes to
 * savePreferencePresenter.savePreferenceSuccess. Despite the method's name, the call it makes is
 * the save request.
 */
package com.lanvovia.viewmodel.home;

import android.content.Context;
import android.text.TextUtils;

import com.common.cache.ACache;
import com.lanvovia.viewmodel.BasePresenter;
import com.lanvovia.viewmodel.BaseViewModel;
import com.lanvovia.viewmodel.RXSubscriber;
import com.lanvovia.viewmodel.home.presenter.SavePreferencePresenter;
import com.lanvovia.viewmodel.key.UserRole;
import com.lanvovia.viewmodel.server.HomeServer;

import java.util.HashMap;

import okhttp.rx.JsonResponse;

import rx.Subscriber;

/**
 * desc:保存用户偏好
 */
public class UserAddPreferenceViewModel extends BaseViewModel {
    private BasePresenter basePresenter;
    private final HomeServer mServer;
    private SavePreferencePresenter savePreferencePresenter;

    public UserAddPreferenceViewModel(Context mContext, BasePresenter basePresenter, SavePreferencePresenter savePreferencePresenter) {
        this.basePresenter = basePresenter;
        this.mServer = new HomeServer(mContext);
        this.mContext = mContext;
        this.savePreferencePresenter = savePreferencePresenter;
    }

    public void getUerPreferenceData(String userID, String proferenceId) {
        HashMap<String, String> hashMap = new HashMap<>();
        String role = ACache.get(mContext).getAsString("user_role");
        int roles = 0;
        // A missing or empty role leaves roles at 0; a non-numeric one makes parseInt throw before
        // any request.
        if (!TextUtils.isEmpty(role)) {
            roles = Integer.parseInt(role);
        }
        // Employee or hirer gives "0", any other value "1", the same test as the order-saving view
        // models.
        if ((roles == UserRole.employee.getRole()||roles == UserRole.hirer.getRole())) {
            hashMap.put("clienttype", "0");
        } else {
            hashMap.put("clienttype", "1");
        }
        hashMap.put("access_token", ACache.get(mContext).getAsString("access_token"));
        // proferenceId is passed through unchanged as a single string under "ids".
        hashMap.put("ids", proferenceId);
        this.mSubscriber = getSub();
        this.mServer.saveUserPreferenceData(mSubscriber, hashMap, userID);
    }

    public Subscriber<JsonResponse<String>> getSub() {
        // Only requestNext is overridden, so failures are left to RXSubscriber with basePresenter.
        return new RXSubscriber<JsonResponse<String>, String>(basePresenter){

            @Override
            public void requestNext(String msg) {
                savePreferencePresenter.savePreferenceSuccess(msg);
            }
        };
    }

}
