/*
 * Builds request parameter maps for five login flows (password, third-party openid, SMS code,
 * unbound third-party and bound third-party) and sends each through UserServer.userLogIn. Every
 * entry point first replaces the inherited mSubscriber with a fresh subscriber from
 * logInSubscriber and then calls the server, so the field always refers to the latest request.
 * Each subscriber is built on RXSubscriber with the BasePresenter. It hands the unwrapped
 * LoginInPyBean to the login presenter.
 */
package com.lanvovia.viewmodel.user;

import android.content.Context;

import com.common.cache.ACache;
import com.common.utils.MD5Utils;
import com.lanvovia.data.user.model.LoginInPyBean;
import com.lanvovia.viewmodel.BasePresenter;
import com.lanvovia.viewmodel.BaseViewModel;
import com.lanvovia.viewmodel.RXSubscriber;
import com.lanvovia.viewmodel.server.UserServer;
import com.lanvovia.viewmodel.user.presenter.LogInPyPresenter;

import java.util.HashMap;

import okhttp.rx.JsonResponse;

import rx.Subscriber;

/**
 * 一波流的登录
 */

public class LogInPyViewModel extends BaseViewModel<JsonResponse<LoginInPyBean>> {


    /**
     * Created once in the constructor from the given Context and shared by all five login calls.
     */
    private final UserServer mServer;
    /**
     * May be null; the subscriber checks it before delivering a result.
     */
    private LogInPyPresenter mLogInPresenter;
    private BasePresenter mBasePresenter;
    private String mobilPhone;
    private ACache aCache;


    public LogInPyViewModel(Context context, BasePresenter basePresenter, LogInPyPresenter logInPresenter) {
        this.mLogInPresenter = logInPresenter;
        mBasePresenter = basePresenter;
        mServer = new UserServer(context);
        aCache = ACache.get(context);
    }


    /**
     * 登录
     *
     * @param phone
     * @param password
     * @param channel
     */
    public void logIn(String phone, String password, String clienttype, String channel, String firstlogin) {
        HashMap<String, String> map = new HashMap<>();
        map.put("clienttype", clienttype);
        map.put("phone", phone);
        // The password entry depends on firstlogin. "0" stores the MD5 of the password and "1"
        // stores it unchanged. Any other value, including null, leaves "pwd" out of the map
        // entirely.
        if ("0".equals(firstlogin)) {
            //1第一次登录，密码未加密；0非第一次登录，密码已加密
            map.put("pwd", MD5Utils.MD5Encode(password));
        } else if ("1".equals(firstlogin)) {
            map.put("pwd", password);
        }
        map.put("channel", channel);
        // Assigned before the server call so that the inherited field holds this request's
        // subscriber.
        mSubscriber = logInSubscriber();
        mServer.userLogIn(mSubscriber, map);
    }


    /**
     * 三方登录
     *
     * @param openid
     * @param channel
     */
    public void logInThird(String openid, String clienttype, String channel) {
        // Third-party login sends openid in place of phone and password, through the same endpoint
        // and subscriber as the password login.
        HashMap<String, String> map = new HashMap<>();
        map.put("clienttype", clienttype);
        map.put("openid", openid);
        map.put("channel", channel);
        mSubscriber = logInSubscriber();
        mServer.userLogIn(mSubscriber, map);
    }

    /**
     * 验证码登录
     *
     * @param phone
     * @param code
     */
    public void codeLogIn(String phone, String code) {
        HashMap<String, String> map = new HashMap<>();
        // SMS-code login uses a different key set: type "1", the phone as principal and the code
        // as credentials, plus fixed rememberMe, sms and source values.
        map.put("type", String.valueOf(1));
        map.put("principal", phone);
        map.put("credentials", code);
        map.put("rememberMe", "true");
        map.put("sms", "code");
        map.put("source", "app");
        mSubscriber = logInSubscriber();
        mServer.userLogIn(mSubscriber, map);
    }

    /**
     * 三方未绑定登录
     *
     * @param phone
     * @param code
     * @param openid
     * @param unionId
     * @param qqOpenId
     * @param weiboOpenId
     * @param party
     * @param isbd
     */
    public void thirdUnBindLogIn(String phone, String code, String openid, String unionId, String qqOpenId, String weiboOpenId, String party, String isbd) {
        HashMap<String, String> map = new HashMap<>();
        map.put("type", String.valueOf(1));
        // Carries the bound flow's third-party keys plus phone, credentials and sms "code", so one
        // request supplies both the SMS check and the third-party ids.
        map.put("phone", phone);
        map.put("credentials", code);
        map.put("openId", openid);
        map.put("unionId", unionId);
        map.put("qqNewOpenId", qqOpenId);
        map.put("weiboNewOpenId", weiboOpenId);
        map.put("loginType", party);
        map.put("sms", "code");
        mSubscriber = logInSubscriber();
        mServer.userLogIn(mSubscriber, map);
    }

    /**
     * 三方绑定登录
     *
     * @param openid
     * @param unionId
     * @param qqOpenId
     * @param weiboOpenId
     * @param party
     * @param isbd
     */
    public void thirdBindLogIn(String openid, String unionId, String qqOpenId, String weiboOpenId, String party, String isbd) {
        HashMap<String, String> map = new HashMap<>();
        // Unlike the unbound flow, no phone or SMS code is sent, only type, the third-party
        // identifiers and loginType.
        map.put("type", String.valueOf(1));
        map.put("openId", openid);
        map.put("unionId", unionId);
        map.put("qqNewOpenId", qqOpenId);
        map.put("weiboNewOpenId", weiboOpenId);
        map.put("loginType", party);
        mSubscriber = logInSubscriber();
        mServer.userLogIn(mSubscriber, map);
    }


    /**
     * Returns a new RXSubscriber tied to mBasePresenter on each call. Its requestNext receives the
     * already unwrapped LoginInPyBean and forwards it to logInUserInfo.
     */
    private Subscriber<JsonResponse<LoginInPyBean>> logInSubscriber() {
        return new RXSubscriber<JsonResponse<LoginInPyBean>, LoginInPyBean>(mBasePresenter) {

            @Override
            public void requestNext(LoginInPyBean logInBean) {
                // Delivery is skipped when no login presenter was supplied to the constructor.
                if (mLogInPresenter != null) {
                    mLogInPresenter.logInUserInfo(logInBean);
                }
            }

        };
    }


}
