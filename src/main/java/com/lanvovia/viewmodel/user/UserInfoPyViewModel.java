/*
 * Fetches one user's detail record and hands it to a presenter. queryUserDetail(userId,
 * access_token) builds a fresh subscriber and stores it in the inherited mSubscriber field. It
 * then passes that subscriber, with the id and token, to UserServer, and the decoded payload
 * reaches the presenter through requestNext.
 */
package com.lanvovia.viewmodel.user;

import android.content.Context;

import com.lanvovia.data.user.model.UserInfoDataPyBean;
import com.lanvovia.viewmodel.BaseViewModel;
import com.lanvovia.viewmodel.RXSubscriber;
import com.lanvovia.viewmodel.server.UserServer;
import com.lanvovia.viewmodel.user.presenter.UserInfoPyPresenter;

import java.util.HashMap;

import okhttp.rx.JsonResponse;

import rx.Subscriber;

public class UserInfoPyViewModel extends BaseViewModel<JsonResponse<UserInfoDataPyBean>> {

    /**
     * Receives each decoded UserInfoDataPyBean. It is called without a null check, so it must be
     * non-null before a response arrives.
     */
    private UserInfoPyPresenter userInfoPresenter;
    private final UserServer mServer;

    public UserInfoPyViewModel(Context context, UserInfoPyPresenter userInfoPresenter) {
        this.userInfoPresenter = userInfoPresenter;
        mServer = new UserServer(context);
    }

    public void queryUserDetail(String userId, String access_token) {
        HashMap<String, String> map = new HashMap<>();
        mSubscriber = queryUserDetail();
        mServer.queryUserDetail(mSubscriber, map,userId,access_token);
    }

    /**
     * The second type argument of RXSubscriber is the payload type, so requestNext gets a
     * UserInfoDataPyBean rather than the JsonResponse wrapper.
     */
    private Subscriber<JsonResponse<UserInfoDataPyBean>> queryUserDetail() {
        return new RXSubscriber<JsonResponse<UserInfoDataPyBean>, UserInfoDataPyBean>(null) {

            @Override
            public void requestNext(UserInfoDataPyBean t) {
                userInfoPresenter.userInfoData(t);
            }
        };
    }
}
