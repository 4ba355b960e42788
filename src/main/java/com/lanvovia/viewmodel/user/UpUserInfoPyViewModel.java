/*
 * Uploads a publisher's basic profile. upUserInfo collects ten profile fields into an object map
 * and serialises it with fastjson into a single "userinfo" string. It sends that string with the
 * access token through UserServer.upUserInfo, keyed by the cached user id. The subscriber hands
 * the returned String payload to the user-info presenter.
 */
package com.lanvovia.viewmodel.user;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.common.cache.ACache;
import com.lanvovia.viewmodel.BasePresenter;
import com.lanvovia.viewmodel.BaseViewModel;
import com.lanvovia.viewmodel.RXSubscriber;
import com.lanvovia.viewmodel.server.UserServer;
import com.lanvovia.viewmodel.user.presenter.UpUserInfoPyPresenter;

import java.util.HashMap;
import java.util.Map;

import okhttp.rx.JsonResponse;

import rx.Subscriber;

/**
 * 上传基本信息
 */
public class UpUserInfoPyViewModel extends BaseViewModel<JsonResponse<String>> {

    private final UserServer mServer;
    private BasePresenter basePresenter;


    private UpUserInfoPyPresenter upUserInfoPresenter;

    public UpUserInfoPyViewModel(Context context, BasePresenter basePresenter, UpUserInfoPyPresenter upUserInfoPresenter) {

        this.basePresenter = basePresenter;
        mServer = new UserServer(context);
        // Assigns the inherited context, which upUserInfo needs for its ACache lookup.
        this.mContext = context;
        this.upUserInfoPresenter = upUserInfoPresenter;

    }


    /**
     * 上传发布人的基本信息
     */
    public void upUserInfo(String avatarpath,String nickname,String name,String height,String weight,
                           String city, String identity,String email,
                           String qqcode,String description,String access_token) {

        HashMap<String, String> map = new HashMap<>();
        // Two maps are used. infoMap holds the profile fields and is nested as JSON, while map is
        // the flat request body with only access_token and userinfo.
        Map<String, Object> infoMap = new HashMap<>();
        infoMap.put("avatarpath",avatarpath);
        infoMap.put("nickname",nickname);
        infoMap.put("name",name);
        infoMap.put("height",height);
        infoMap.put("weight",weight);
        infoMap.put("city",city);
        infoMap.put("identity",identity);
        infoMap.put("email",email);
        infoMap.put("qqcode",qqcode);
        // The description argument is stored under the key "signature".
        infoMap.put("signature",description);
        // Here the access token comes from the caller, while the user id below is still read from
        // ACache.
        map.put("access_token",access_token);
        map.put("userinfo",JSON.toJSONString(infoMap));

        mSubscriber = upUserInfo();
        mServer.upUserInfo(mSubscriber, map,ACache.get(mContext).getAsString("my_user_id"));

    }


    /**
     * 上传基本信息结果
     */
    private Subscriber<JsonResponse<String>> upUserInfo() {

        return new RXSubscriber<JsonResponse<String>, String>(basePresenter) {
            @Override
            public void requestNext(String code) {

                // The String payload is passed through unchanged.
                upUserInfoPresenter.upUserInfo(code);

            }

        };

    }


}
