/*
 * Starts and cancels phone calls through HomeServer and reports each result to CallPhonePresenter.
 * CallPhone builds its request from the cached role, access token and own user id in ACache, while
 * CancelPhoneData sends only the call sid. Each request gets its own subscriber: getSub forwards
 * to CallPhoneSuccess and getCancelSub to CancelPhoneSuccess. Every request overwrites the
 * inherited mSubscriber.
 */
package com.lanvovia.viewmodel.home;

import android.content.Context;
import android.text.TextUtils;

import com.common.cache.ACache;
import com.lanvovia.data.user.model.CallPhoneBean;
import com.lanvovia.viewmodel.BasePresenter;
import com.lanvovia.viewmodel.BaseViewModel;
import com.lanvovia.viewmodel.RXSubscriber;
import com.lanvovia.viewmodel.home.presenter.CallPhonePresenter;
import com.lanvovia.viewmodel.key.UserRole;
import com.lanvovia.viewmodel.server.HomeServer;

import java.util.HashMap;

import okhttp.rx.JsonResponse;

import rx.Subscriber;

public class CallPhoneViewModel extends BaseViewModel<JsonResponse<CallPhoneBean>> {

    private final HomeServer mServer;
    private BasePresenter basePresenter;
    private CallPhonePresenter callPhonePresenter;

  public CallPhoneViewModel(Context mContext,BasePresenter basePresenter, CallPhonePresenter callPhonePresenter){
        this.basePresenter = basePresenter;
        this.mServer = new HomeServer(mContext);
        this.callPhonePresenter = callPhonePresenter;
        this.mContext = mContext;
    }


    public void CallPhone(String touserid,String toclienttype){

        HashMap<String, String> hashMap = new HashMap<>();

        // A missing or empty cached role counts as 0, and a non-numeric value makes
        // Integer.parseInt throw NumberFormatException. Employee and hirer roles are sent as
        // clienttype "0", and every other value is sent as "1".
        String user_role = ACache.get(mContext).getAsString("user_role");
        int userRole = TextUtils.isEmpty(user_role) ? 0 : Integer.parseInt(user_role);
        if(userRole == UserRole.employee.getRole() || userRole == UserRole.hirer.getRole()){
            hashMap.put("clienttype","0");
        }else {
            hashMap.put("clienttype","1");
        }

        hashMap.put("access_token", ACache.get(mContext).getAsString("access_token"));
        hashMap.put("touserid",touserid);
        hashMap.put("toclienttype",toclienttype);

        mSubscriber = getSub();
        // The caller's own cached user id goes to the server as a separate argument, not inside
        // the map.
        mServer.callPhone(mSubscriber,hashMap,ACache.get(mContext).getAsString("my_user_id"));


    }

    public void CancelPhoneData(String callSid){
    HashMap<String, String> hashMap = new HashMap<>();
    hashMap.put("callSid",callSid);

    mSubscriber = getCancelSub();
    mServer.cancelPhone(mSubscriber,hashMap);
}



    public Subscriber<JsonResponse<CallPhoneBean>> getSub(){
        return new RXSubscriber<JsonResponse<CallPhoneBean>, CallPhoneBean>(
                basePresenter){
            @Override
            public void requestNext(CallPhoneBean callPhoneBean) {
                callPhonePresenter.CallPhoneSuccess(callPhoneBean);
            }
        };
    }


    public Subscriber<JsonResponse<CallPhoneBean>> getCancelSub(){
        return new RXSubscriber<JsonResponse<CallPhoneBean>, CallPhoneBean>(
                basePresenter){
            @Override
            public void requestNext(CallPhoneBean callPhoneBean) {
                callPhonePresenter.CancelPhoneSuccess(callPhoneBean);
            }
        };
    }


}
