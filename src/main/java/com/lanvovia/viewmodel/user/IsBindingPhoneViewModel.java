/*
 * Checks whether a phone number must be bound to an account. isBinding combines the cached access
 * token, the phone, the verification code and a client type based on the cached user role. It then
 * sends the map through UserServer.isBindingPhone, with userid as a separate argument. The
 * subscriber, built on the base presenter, passes the IsBindingPhoneBean to the binding presenter.
 */
package com.lanvovia.viewmodel.user;

import android.content.Context;
import android.text.TextUtils;

import com.common.cache.ACache;
import com.lanvovia.data.user.model.IsBindingPhoneBean;
import com.lanvovia.viewmodel.BasePresenter;
import com.lanvovia.viewmodel.BaseViewModel;
import com.lanvovia.viewmodel.RXSubscriber;
import com.lanvovia.viewmodel.key.UserRole;
import com.lanvovia.viewmodel.server.UserServer;
import com.lanvovia.viewmodel.user.presenter.IsBindingPhonePresenter;

import java.util.HashMap;

import okhttp.rx.JsonResponse;

import rx.Subscriber;

/**
 * @description 是否需要绑定手机号码
 */
public class IsBindingPhoneViewModel extends BaseViewModel<JsonResponse<IsBindingPhoneBean>> {
    private BasePresenter basePresenter;
    private final UserServer mServer;
    private IsBindingPhonePresenter mIsBindingPresenter;

    public IsBindingPhoneViewModel(Context context, BasePresenter basePresenter, IsBindingPhonePresenter presenter) {
        this.basePresenter = basePresenter;
        mServer = new UserServer(context);
        mIsBindingPresenter = presenter;
        // Sets the inherited mContext, which isBinding uses for both cache reads.
        mContext = context;
    }

    public void isBinding(String phone, String vcode, String userid) {
        HashMap<String, String> map = new HashMap<>();
        map.put("access_token", ACache.get(mContext).getAsString("access_token"));
        map.put("phone", phone);
        map.put("vcode", vcode);
        // A missing or empty role string counts as 0. A non-numeric string makes Integer.parseInt
        // throw NumberFormatException.
        String userRoleStr = ACache.get(mContext).getAsString("user_role"); //获取当前身份 用于接口判断
        int userRole = 0;
        if (TextUtils.isEmpty(userRoleStr)) {
            userRole = 0;
        } else {
            userRole = Integer.parseInt(userRoleStr);
        }
        // The employee and hirer roles get clienttype "0", and every other role gets "1". With no
        // stored role, userRole is 0, which gives "1" unless 0 equals one of those two roles.
        if (userRole != UserRole.employee.getRole() && UserRole.hirer.getRole() != userRole) {
            map.put("clienttype", "1");
        } else {
            map.put("clienttype", "0");
        }
        mSubscriber = isBinding();
        // userid goes to the server outside the map.
        mServer.isBindingPhone(mSubscriber, map, userid);
    }


    private Subscriber<JsonResponse<IsBindingPhoneBean>> isBinding() {
        return new RXSubscriber<JsonResponse<IsBindingPhoneBean>, IsBindingPhoneBean>(basePresenter) {
            @Override
            public void requestNext(IsBindingPhoneBean result) {
                // The result is forwarded unchecked, so the presenter must be non-null.
                mIsBindingPresenter.isBinding(result);
            }
        };
    }
}
