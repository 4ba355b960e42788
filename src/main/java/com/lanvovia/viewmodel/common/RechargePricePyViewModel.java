/*
 * Submits a balance recharge request and signals completion to a SuccessObjectPresenter. recharge
 * reads the stored access token and user id from ACache and builds the payment parameters. It then
 * sends them through CommonServer with a subscriber created by getRecharge, which the inherited
 * mSubscriber keeps.
 */
package com.lanvovia.viewmodel.common;

import android.content.Context;

import com.common.cache.ACache;
import com.common.utils.MD5Utils;
import com.lanvovia.viewmodel.BasePresenter;
import com.lanvovia.viewmodel.BaseViewModel;
import com.lanvovia.viewmodel.RXSubscriber;
import com.lanvovia.viewmodel.common.presenter.SuccessObjectPresenter;
import com.lanvovia.viewmodel.server.CommonServer;

import java.util.HashMap;

import okhttp.rx.JsonResponse;

import rx.Subscriber;

public class RechargePricePyViewModel  extends BaseViewModel<JsonResponse<Object>> {

    private CommonServer mCommonServer;
    private BasePresenter basePresenter;
    private SuccessObjectPresenter butPresenter;



    public RechargePricePyViewModel(Context context, BasePresenter basePresenter, SuccessObjectPresenter buttonPresenter){
        this.butPresenter = buttonPresenter;
        this.basePresenter=basePresenter;
        mCommonServer = new CommonServer(context);
        mContext = context;
    }

    /**
     * 充值
     */
    public void recharge(String clienttype, String paytype,String totalfee,String paypwd,String vcode) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("access_token", ACache.get(mContext).getAsString("access_token"));
        hashMap.put("clienttype", clienttype);
        hashMap.put("paytype", paytype);
        hashMap.put("totalfee", totalfee);
        // The pay password goes out only as its MD5Utils.MD5Encode digest; totalfee is passed as
        // the caller's string without parsing.
        hashMap.put("paypwd", MD5Utils.MD5Encode(paypwd));
        hashMap.put("vcode", vcode);
        mSubscriber = getRecharge();
        // The user id travels as its own argument to CommonServer.recharge rather than inside the
        // map.
        mCommonServer.recharge(mSubscriber, hashMap,ACache.get(mContext).getAsString("my_user_id"));

    }



    private Subscriber<JsonResponse<Object>> getRecharge() {
        return new RXSubscriber<JsonResponse<Object>, Object>(basePresenter) {
            @Override
            public void requestNext(Object result) {
                // Calls onSuccess with false, where UnBindViewModel passes true. butPresenter is
                // not null-checked, so it must be set before a response arrives.
                butPresenter.onSuccess(false);

            }
        };
    }

}
