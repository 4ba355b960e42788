/*
 * Handles a password change from the settings screen. It puts the plain new and old passwords into
 * a map under newPassword and oldPassword, then stores a subscriber in the inherited mSubscriber.
 * That subscriber runs the base RXSubscriber handling first, then reports true to
 * ModifyPwdPresenter for response code "0" and false otherwise.
 */
package com.lanvovia.viewmodel.user;

import android.content.Context;

import com.lanvovia.viewmodel.BasePresenter;
import com.lanvovia.viewmodel.BaseViewModel;
import com.lanvovia.viewmodel.RXSubscriber;
import com.lanvovia.viewmodel.server.UserServer;
import com.lanvovia.viewmodel.user.presenter.ModifyPwdPresenter;

import java.util.HashMap;

import okhttp.rx.JsonResponse;

import rx.Subscriber;

/**
 * 设置-修改密码
 */

public class ModifyPwdViewModel extends BaseViewModel {

    private final UserServer mServer;
    private ModifyPwdPresenter mModifyPwdPresenter;
    private BasePresenter mBasePresenter;

    public ModifyPwdViewModel(Context context, ModifyPwdPresenter modifyPwdPresenter, BasePresenter basePresenter) {
        mServer = new UserServer(context);
        mModifyPwdPresenter = modifyPwdPresenter;
        mBasePresenter = basePresenter;
    }

    /**
     * 修改密码
     *
     * @param newPassword
     * @param oldPassword
     */
    public void modifyPwd(String newPassword, String oldPassword) {
        HashMap<String, String> map = new HashMap<>();
        // The passwords are stored as given, with no MD5 step, unlike ModifyPwdPyViewModel.
        map.put("newPassword", newPassword);
        map.put("oldPassword", oldPassword);
        mSubscriber = IsModify();

    }

    private Subscriber<JsonResponse> IsModify() {
        return new RXSubscriber<JsonResponse, JsonResponse>(mBasePresenter) {
            @Override
            public void requestNextCode(Object code) {
                // The base handling runs before the presenter is told the result.
                super.requestNextCode(code);
                // Success here is the code "0", not the "SUCCESS" string that the Py variant
                // checks.
                if ("0".equals(code.toString())) {
                    mModifyPwdPresenter.getIsModifyPwd(true);
                } else {
                    mModifyPwdPresenter.getIsModifyPwd(false);
                }
            }

        };
    }


}
