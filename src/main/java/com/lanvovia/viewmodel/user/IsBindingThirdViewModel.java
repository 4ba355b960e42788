/*
 * Asks the server whether a third-party account is already bound. isBinding sends the open id,
 * union id, the newer QQ and Weibo open ids, and the login type, plus a fixed type of "1", through
 * UserServer.isBindingThird. The subscriber, built on the base presenter, passes the whole
 * UserIsBindingBean list to the binding presenter.
 */
package com.lanvovia.viewmodel.user;

import android.content.Context;

import com.lanvovia.data.user.model.UserIsBindingBean;
import com.lanvovia.viewmodel.BasePresenter;
import com.lanvovia.viewmodel.BaseViewModel;
import com.lanvovia.viewmodel.RXSubscriber;
import com.lanvovia.viewmodel.server.UserServer;
import com.lanvovia.viewmodel.user.presenter.IsBindingPresenter;

import java.util.HashMap;
import java.util.List;

import okhttp.rx.JsonResponse;

import rx.Subscriber;

/**
 * Keeps the base presenter only to hand it to each new subscriber.
 */
public class IsBindingThirdViewModel extends BaseViewModel<JsonResponse<List<UserIsBindingBean>>> {
    private BasePresenter basePresenter;
    private final UserServer mServer;
    private IsBindingPresenter mIsBindingPresenter;

    public IsBindingThirdViewModel(Context context, BasePresenter basePresenter,IsBindingPresenter presenter){
        this.basePresenter = basePresenter;
        mServer = new UserServer(context);
        mIsBindingPresenter = presenter;
    }

    /**
     * All four id arguments are sent as given, including nulls. No id is required over another.
     */
    public void isBinding(String openId,String unionId ,String qqNewOpenId, String weiboNewOpenId,String loginType){
        HashMap<String,String> map = new HashMap<>();
        map.put("type","1");
        map.put("openId",openId);
        map.put("loginType",loginType);
        map.put("unionId",unionId);
        map.put("qqNewOpenId",qqNewOpenId);
        map.put("weiboNewOpenId",weiboNewOpenId);
        // Overwrites mSubscriber, so only the newest request's subscriber is kept.
        mSubscriber = isBinding();
        mServer.isBindingThird(mSubscriber,map);

    }


    private Subscriber<JsonResponse<List<UserIsBindingBean>>> isBinding() {
        return new RXSubscriber<JsonResponse<List<UserIsBindingBean>>, List<UserIsBindingBean>>(basePresenter) {
            @Override
            public void requestNext(List<UserIsBindingBean> result) {
                // Forwards the list without a null or size check. The presenter must be set.
                mIsBindingPresenter.isBinding(result);
            }
        };
    }
}
