/*
 * Sends an unbind request for the logged-in user and reports completion to SuccessObjectPresenter.
 * unBind puts the cached access token and the caller's clienttype and bindtype into the map. It
 * passes the cached my_user_id as a separate argument to CommonServer.unBind and stores the
 * subscriber from getUnBind in the inherited mSubscriber.
 */
package com.lanvovia.viewmodel.common;

import android.content.Context;

import com.common.cache.ACache;
import com.lanvovia.viewmodel.BasePresenter;
import com.lanvovia.viewmodel.BaseViewModel;
import com.lanvovia.viewmodel.RXSubscriber;
import com.lanvovia.viewmodel.common.presenter.SuccessObjectPresenter;
import com.lanvovia.viewmodel.server.CommonServer;

import java.util.HashMap;

import okhttp.rx.JsonResponse;

import rx.Subscriber;

public class UnBindViewModel extends BaseViewModel<JsonResponse<Object>> {

    private CommonServer mCommonServer;
    private BasePresenter basePresenter;
    private SuccessObjectPresenter butPresenter;



    public UnBindViewModel(Context context, BasePresenter basePresenter, SuccessObjectPresenter buttonPresenter){
        this.butPresenter = buttonPresenter;
        this.basePresenter=basePresenter;
        mCommonServer = new CommonServer(context);
        mContext = context;
    }

    /**
     * 解绑
     */
    public void unBind(String clienttype,String bindtype) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("access_token", ACache.get(mContext).getAsString("access_token"));
        hashMap.put("clienttype", clienttype);
        hashMap.put("bindtype", bindtype);
        // A new subscriber replaces any earlier one on every call.
        mSubscriber = getUnBind();
        mCommonServer.unBind(mSubscriber, hashMap,ACache.get(mContext).getAsString("my_user_id"));

    }



    private Subscriber<JsonResponse<Object>> getUnBind() {
        return new RXSubscriber<JsonResponse<Object>, Object>(basePresenter) {
            @Override
            public void requestNext(Object result) {
                // Passes true, unlike RechargePricePyViewModel's false. butPresenter is not
                // null-checked and must be set before the response arrives.
                butPresenter.onSuccess(true);

            }
        };
    }

}
