/*
 * Loads the user's preference dictionary. getUerPreferenceData derives a client type from the
 * cached role, adds the access token, and calls HomeServer.getUserPreferenceData with the user id.
 * The subscriber, built with basePresenter, unwraps the list, and requestNext hands only its first
 * element to preferencePresenter.getDictionary.
 */
package com.lanvovia.viewmodel.home;

import android.content.Context;
import android.text.TextUtils;

import com.common.cache.ACache;
import com.lanvovia.data.home.model.PreferencePyBean;
import com.lanvovia.viewmodel.BasePresenter;
import com.lanvovia.viewmodel.BaseViewModel;
import com.lanvovia.viewmodel.RXSubscriber;
import com.lanvovia.viewmodel.home.presenter.UserPreferencePyPresenter;
import com.lanvovia.viewmodel.key.UserRole;
import com.lanvovia.viewmodel.server.HomeServer;

import java.util.HashMap;
import java.util.List;

import okhttp.rx.JsonResponse;

import rx.Subscriber;

/**
 * des:获取用户偏好
 */
public class UserpreferenceViewModel extends BaseViewModel<JsonResponse<List<PreferencePyBean>>> {
    private BasePresenter basePresenter;
    private final HomeServer mServer;
    private UserPreferencePyPresenter preferencePresenter;

    public UserpreferenceViewModel(Context mContext, BasePresenter basePresenter, UserPreferencePyPresenter preferencePresenter) {
        this.basePresenter = basePresenter;
        this.mServer = new HomeServer(mContext);
        this.mContext = mContext;
        this.preferencePresenter = preferencePresenter;
    }

    public void getUerPreferenceData(String userID) {
        HashMap<String, String> hashMap = new HashMap<>();
        String role = ACache.get(mContext).getAsString("user_role");
        int roles = 0;
        if (!TextUtils.isEmpty(role)) {
            roles = Integer.parseInt(role);
        }
        // This test is the reverse of the save path: enterprise or agent gives "1", and every
        // other value gives "0". A role matching neither pair is therefore sent as "0" here but as
        // "1" by UserAddPreferenceViewModel.
        if ((roles == UserRole.enterprise.getRole()||roles == UserRole.agent.getRole())) {
            hashMap.put("clienttype", "1");
        } else {
            hashMap.put("clienttype", "0");
        }
        hashMap.put("access_token", ACache.get(mContext).getAsString("access_token"));
        // The new subscriber is stored in mSubscriber before the request starts, replacing any
        // earlier one.
        this.mSubscriber = getPreferenceSubscriber();
        this.mServer.getUserPreferenceData(mSubscriber, hashMap, userID);
    }

    private Subscriber<JsonResponse<List<PreferencePyBean>>> getPreferenceSubscriber() {
        return new RXSubscriber<JsonResponse<List<PreferencePyBean>>, List<PreferencePyBean>>(basePresenter){

            @Override
            public void requestNext(List<PreferencePyBean> beans) {
                // Only index 0 is used and any further beans are ignored; a null or empty list
                // sends nothing to the presenter.
                if (beans != null && beans.size() > 0) {
                    preferencePresenter.getDictionary(beans.get(0));
                }
            }
        };
    }
}
