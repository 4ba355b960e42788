/*
 * Looks up phone details for another user through CommonServer and hands the GetPhoneByUserIdBean
 * to GetPhoneByUserIdPresenter. The target user and its client type travel as touserid and
 * toclienttype. The cached access token and the current user's cached id identify the caller.
 */
package com.lanvovia.viewmodel.common;

import android.content.Context;

import com.common.cache.ACache;
import com.lanvovia.data.common.model.GetPhoneByUserIdBean;
import com.lanvovia.viewmodel.BasePresenter;
import com.lanvovia.viewmodel.BaseViewModel;
import com.lanvovia.viewmodel.RXSubscriber;
import com.lanvovia.viewmodel.common.presenter.GetPhoneByUserIdPresenter;
import com.lanvovia.viewmodel.server.CommonServer;

import java.util.HashMap;

import okhttp.rx.JsonResponse;

import rx.Subscriber;

public class GetPhoneByUserIdViewModel extends BaseViewModel<JsonResponse<GetPhoneByUserIdBean>> {

    private BasePresenter basePresenter;
    private CommonServer mCommonServer;
    private GetPhoneByUserIdPresenter presenter;

    public GetPhoneByUserIdViewModel(Context context, BasePresenter basePresenter, GetPhoneByUserIdPresenter getPhoneByUserIdPresenter) {
        this.presenter = getPhoneByUserIdPresenter;
        this.basePresenter = basePresenter;
        mCommonServer = new CommonServer(context);
        this.mContext = context;
    }

    /**
     *获取手机号
     * @param userId
     * @param clientType
     */
    public void getPhoneByUserId(String userId, String clientType) {
        // userId and clientType describe the user being looked up, while the current user's own id
        // is read from the cache separately and passed as the third server argument.
        HashMap map = new HashMap<>();
        map.put("touserid", userId);
        map.put("toclienttype", clientType);
        map.put("access_token", ACache.get(mContext).getAsString("access_token"));
        mSubscriber = getSubscriber();
        mCommonServer.getPhoneByUserId(mSubscriber, map, ACache.get(mContext).getAsString("my_user_id"));
    }

    private Subscriber<JsonResponse<GetPhoneByUserIdBean>> getSubscriber() {
        return new RXSubscriber<JsonResponse<GetPhoneByUserIdBean>, GetPhoneByUserIdBean>(basePresenter) {

            @Override
            public void requestNext(GetPhoneByUserIdBean s) {
                // A null presenter drops the result without error.
                if (presenter != null)
                    presenter.getPhoneByUserId(s);
            }
        };
    }
}
