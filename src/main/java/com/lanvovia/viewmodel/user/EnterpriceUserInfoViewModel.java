/*
 * Fetches an enterprise user's details by id. getEnterpriceUserDetail sends the id to UserServer,
 * and the subscriber forwards the first UserInfoDataBean of the returned list to the presenter.
 */
package com.lanvovia.viewmodel.user;

import android.content.Context;

import com.lanvovia.data.user.model.UserInfoDataBean;
import com.lanvovia.viewmodel.BaseViewModel;
import com.lanvovia.viewmodel.RXSubscriber;
import com.lanvovia.viewmodel.server.UserServer;
import com.lanvovia.viewmodel.user.presenter.EnterpriseUserInfoPresenter;

import java.util.HashMap;
import java.util.List;

import okhttp.rx.JsonResponse;

import rx.Subscriber;

/**
 * @description企业用户
 */
public class EnterpriceUserInfoViewModel extends BaseViewModel<JsonResponse<List<UserInfoDataBean>>> {
    private EnterpriseUserInfoPresenter userInfoPresenter;
    private final UserServer mServer;

    public EnterpriceUserInfoViewModel(Context context, EnterpriseUserInfoPresenter userInfoPresenter) {
        this.userInfoPresenter = userInfoPresenter;
        mServer = new UserServer(context);
    }


    /**
     * The same userId is sent twice: once inside the map, and once as the separate id argument to
     * the server call.
     */
    public void getEnterpriceUserDetail(String userId) {
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", userId);
        mSubscriber = queryUserDetail();
        mServer.getEnterpriceUserDetail(mSubscriber, map, userId);
    }

    private Subscriber<JsonResponse<List<UserInfoDataBean>>> queryUserDetail() {
        // Constructed with null in place of a BasePresenter.
        return new RXSubscriber<JsonResponse<List<UserInfoDataBean>>, List<UserInfoDataBean>>(null) {
            @Override
            public void requestNext(List<UserInfoDataBean> userInfoDataBean) {
                // Only the first bean is used. A null list, an empty list or a null presenter ends
                // the callback with no call.
                if (userInfoPresenter != null && userInfoDataBean != null && userInfoDataBean.size() > 0) {
                    userInfoPresenter.getEnterpriceUserInfo(userInfoDataBean.get(0));
                }
            }
        };
    }


}
