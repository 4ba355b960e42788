/*
 * Uploads a user avatar. upHead puts the base64 image and the user id into a map, builds a
 * subscriber and passes both to UserServer.upLoadHead. The subscriber forwards the returned
 * UserUpHeadBean list unchanged to the head presenter.
 */
package com.lanvovia.viewmodel.user;

import android.content.Context;

import com.lanvovia.data.user.model.UserUpHeadBean;
import com.lanvovia.viewmodel.BasePresenter;
import com.lanvovia.viewmodel.BaseViewModel;
import com.lanvovia.viewmodel.RXSubscriber;
import com.lanvovia.viewmodel.server.UserServer;
import com.lanvovia.viewmodel.user.presenter.UpHeadPresenter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp.rx.JsonResponse;

import rx.Subscriber;

public class UpHeadViewModel extends BaseViewModel<JsonResponse<List<UserUpHeadBean>>> {

    private final UserServer mServer;
    private BasePresenter basePresenter;
    private UpHeadPresenter upHeadPresenter;

    /**
     * The context goes only to UserServer, because this class reads nothing from ACache.
     */
    public UpHeadViewModel(Context context, BasePresenter basePresenter, UpHeadPresenter upHeadPresenter) {

        this.basePresenter = basePresenter;
        mServer = new UserServer(context);
        this.upHeadPresenter = upHeadPresenter;

    }


    /**
     * 换头像
     */
    public void  upHead (String base64Str,String userId){

        HashMap<String, String> map = new HashMap<>();

        map.put("base64Str", base64Str);
        map.put("userId", userId);

        mSubscriber=upHead();
        // The subscriber must be in mSubscriber before this call, because that same reference is
        // handed to the server.
        mServer.upLoadHead(mSubscriber,map);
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
