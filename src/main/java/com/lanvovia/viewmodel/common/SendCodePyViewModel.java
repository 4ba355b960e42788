/*
 * Requests verification codes over three endpoints and reports success to one of two presenters.
 * sendPicMsg and sendBindBankCardMsg both use getSendPicMsgSubscriber, whose requestNext calls
 * successPresenter.onSendSuccess(true). sendMsg uses getSendSubscriber, which calls
 * butPresenter.onSuccess(true). Each method builds a fresh parameter map, stores its new
 * subscriber in the inherited mSubscriber (replacing any earlier one) and passes both to
 * CommonServer.
 */
package com.lanvovia.viewmodel.common;

import android.content.Context;

import com.common.cache.ACache;
import com.lanvovia.viewmodel.BasePresenter;
import com.lanvovia.viewmodel.BaseViewModel;
import com.lanvovia.viewmodel.RXSubscriber;
import com.lanvovia.viewmodel.common.presenter.SuccessGetPicCodePyPresenter;
import com.lanvovia.viewmodel.common.presenter.SuccessObjectPresenter;
import com.lanvovia.viewmodel.server.CommonServer;

import java.util.HashMap;

import okhttp.rx.JsonResponse;

import rx.Subscriber;

public class SendCodePyViewModel extends BaseViewModel<JsonResponse<Object>> {

    private CommonServer mCommonServer;
    private BasePresenter basePresenter;
    private SuccessGetPicCodePyPresenter successPresenter;
    private SuccessObjectPresenter butPresenter;



    public SendCodePyViewModel(Context context, BasePresenter basePresenter, SuccessObjectPresenter buttonPresenter, SuccessGetPicCodePyPresenter successPresenter){
        this.butPresenter = buttonPresenter;
        this.successPresenter=successPresenter;
        this.basePresenter=basePresenter;
        mCommonServer = new CommonServer(context);
        mContext = context;
    }

    /**
     * Null arguments end up as null map values because HashMap accepts them; the request is sent
     * regardless.
     */
    public void sendPicMsg(String mPhoneNum, String input_code, String sendvoice) {
        HashMap<String, String> hashMap = new HashMap<>();
        try {
            hashMap.put("phone", mPhoneNum);
            hashMap.put("vcode", input_code);
            hashMap.put("sendvoice", sendvoice);
        }catch (Exception ex){
            ex.printStackTrace();
        }

        mSubscriber = getSendPicMsgSubscriber();
        mCommonServer.getSendCode(mSubscriber, hashMap);

    }

    public void sendBindBankCardMsg(String mPhoneNum, String account, String input_code, String mKey) {//发送验证码
        HashMap<String, String> hashMap = new HashMap<>();
        try {
            hashMap.put("phone", mPhoneNum);
            hashMap.put("account", account);
            // Unlike sendMsg, the user id here comes from the my_user_id cache entry, not from a
            // parameter, and the caller's code goes under inputCode instead of vcode.
            hashMap.put("userid", ACache.get(mContext).getAsString("my_user_id"));
            hashMap.put("inputCode", input_code);
            hashMap.put("key", mKey);
        }catch (Exception ex){
            ex.printStackTrace();
        }

        mSubscriber = getSendPicMsgSubscriber();
        mCommonServer.getSendBindBankCardCode(mSubscriber, hashMap);

    }

    public void sendMsg(String userId,String mPhoneNum,String vcode) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("userid", userId);
        try {
            hashMap.put("phone", mPhoneNum);
            hashMap.put("vcode", vcode);

        }catch (Exception ex){
            ex.printStackTrace();
        }
        // The result is routed to butPresenter, not successPresenter, so a screen using sendMsg
        // needs a buttonPresenter.
        mSubscriber = getSendSubscriber();
        mCommonServer.getSendMsg(mSubscriber, hashMap);

    }

    private Subscriber<JsonResponse<Object>> getSendSubscriber() {
        return new RXSubscriber<JsonResponse<Object>, Object>(basePresenter) {
            @Override
            public void requestNext(Object result) {
                // No null check: butPresenter must be non-null when the response arrives.
                butPresenter.onSuccess(true);

            }
        };
    }

    private Subscriber<JsonResponse<Object>> getSendPicMsgSubscriber() {
        return new RXSubscriber<JsonResponse<Object>, Object>(basePresenter) {
            @Override
            public void requestNext(Object result) {
                // successPresenter is likewise called unguarded, so it must be set for either code
                // request.
                successPresenter.onSendSuccess(true);

            }
        };
    }

}
