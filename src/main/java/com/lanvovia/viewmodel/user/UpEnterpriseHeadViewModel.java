/*
 * Prepares a head image change. upHead puts the base64 image and the user id into a parameter map
 * and stores a new subscriber in mSubscriber. That subscriber is built by the no-argument upHead
 * overload and forwards the full UserUpHeadBean list to the head presenter.
 */
package com.lanvovia.viewmodel.user;

import android.content.Context;

import com.lanvovia.data.user.model.UserUpHeadBean;
import com.lanvovia.viewmodel.BasePresenter;
import com.lanvovia.viewmodel.BaseViewModel;
import com.lanvovia.viewmodel.RXSubscriber;
import com.lanvovia.viewmodel.server.UserServer;
import com.lanvovia.viewmodel.user.presenter.UpEnterpriseHeadPresenter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp.rx.JsonResponse;

import rx.Subscriber;

public class UpEnterpriseHeadViewModel extends BaseViewModel<JsonResponse<List<UserUpHeadBean>>> {

    private final UserServer mServer;
    private BasePresenter basePresenter;
    private UpEnterpriseHeadPresenter upHeadPresenter;

    /**
     * mContext is not set here, and nothing in this class reads the cache.
     */
    public UpEnterpriseHeadViewModel(Context context, BasePresenter basePresenter, UpEnterpriseHeadPresenter upHeadPresenter) {

        this.basePresenter = basePresenter;
        mServer = new UserServer(context);
        this.upHeadPresenter = upHeadPresenter;

    }


    /**
     * 换头像
     */
    public void  upHead (String base64Str,String userId){

        Map<String, String> map = new HashMap<>();

        map.put("base64Str", base64Str);
        map.put("userId", userId);

        // The two upHead methods are overloads, and this call picks the private no-argument one
        // that builds the subscriber.
        mSubscriber=upHead();
    }




    /**
     * 换头像
     */
    private Subscriber<JsonResponse<List<UserUpHeadBean>>> upHead() {

        return new RXSubscriber<JsonResponse<List<UserUpHeadBean>>, List<UserUpHeadBean>>(basePresenter) {
            @Override
            public void requestNext(List<UserUpHeadBean> userUpHeadBeen) {

                upHeadPresenter.upUserHead(userUpHeadBeen);

            }


        };

    }


}
