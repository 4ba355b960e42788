/*
 * Sends wallet requests through a WithDrawalServer and routes each reply to a WithDrawalPresenter.
 * Every public method builds a fresh HashMap of form fields, filling the token and user id from
 * the ACache for the Context in most cases, and stores a new subscriber in the inherited
 * mSubscriber field. It then hands the map and subscriber to the server. Three subscriber
 * factories pick the callback: toMap or toBind with the first string of the reply list, or toSet.
 * Because mSubscriber is overwritten on each call, it only refers to the most recent request.
 */
package com.lanvovia.viewmodel.Wallet;

import android.content.Context;

import com.common.cache.ACache;
import com.common.utils.Base64Utils;
import com.common.utils.MD5Utils;
import com.lanvovia.viewmodel.BasePresenter;
import com.lanvovia.viewmodel.BaseViewModel;
import com.lanvovia.viewmodel.RXSubscriber;
import com.lanvovia.viewmodel.Wallet.presenter.WithDrawalPresenter;
import com.lanvovia.viewmodel.server.WithDrawalServer;

import java.util.HashMap;
import java.util.List;

import okhttp.rx.JsonResponse;

import rx.Subscriber;

public class WithdrawalViewModel extends BaseViewModel<JsonResponse<List<String>>> {

    /**
     * Passed to every RXSubscriber this class creates.
     */
    private BasePresenter basePresenter;
    private final WithDrawalServer mServer;
    private WithDrawalPresenter presenter;

    public WithdrawalViewModel(Context context, BasePresenter basePresenter, WithDrawalPresenter presenter) {
        this.basePresenter = basePresenter;
        this.mContext = context;
        mServer = new WithDrawalServer(context);
        this.presenter = presenter;
    }

    public void getFrequency() {
        HashMap<String, String> map = new HashMap<>();
        // The user id comes from the cache under my_user_id, and the reply goes through
        // getMapSubscriber to presenter.toMap.
        map.put("userId", ACache.get(mContext).getAsString("my_user_id"));
        mSubscriber = getMapSubscriber();
        mServer.getFrequency(mSubscriber, map);
    }

    private Subscriber<JsonResponse<List<String>>> getMapSubscriber() {
        return new RXSubscriber<JsonResponse<List<String>>, List<String>>(basePresenter) {

            @Override
            public void requestNext(List<String> s) {
                // Only the first element is forwarded, and a null or empty list triggers no
                // callback; for example, [] calls nothing while ["a","b"] passes "a".
                if(s!=null&&s.size()>0){
                    presenter.toMap(s.get(0));
                }

            }
        };
    }

    public void getBindWeChat(String clienttype, String cardid, String bindtype,String name){
        HashMap map = new HashMap<>();
        map.put("access_token", ACache.get(mContext).getAsString("access_token"));
        map.put("clienttype", clienttype);
        map.put("cardid", cardid);
        map.put("bindtype", bindtype);
        map.put("name", name);
        mSubscriber = getBindSubscriber();
        mServer.getBindWeChat(mSubscriber,map,ACache.get(mContext).getAsString("my_user_id"));
    }

    private Subscriber<JsonResponse<List<String>>> getBindSubscriber() {
        return new RXSubscriber<JsonResponse<List<String>>, List<String>>(basePresenter) {

            @Override
            public void requestNext(List<String> s) {
                if(s!=null&&s.size()>0){
                    presenter.toBind(s.get(0));
                }

            }
        };
    }

    /**
     * Same fields, same getBindWeChat server call and same bind subscriber as getBindWeChat; only
     * the caller-supplied values set the two requests apart.
     */
    public void BindAli(String clienttype, String cardid, String bindtype,String name){
        HashMap map = new HashMap<>();
        map.put("access_token", ACache.get(mContext).getAsString("access_token"));
        map.put("clienttype", clienttype);
        map.put("cardid", cardid);
        map.put("bindtype", bindtype);
        map.put("name", name);
        mSubscriber = getBindSubscriber();
        mServer.getBindWeChat(mSubscriber,map,ACache.get(mContext).getAsString("my_user_id"));
    }

    /**
     * Bank binding adds the owner's name, id card and mobile to the common binding fields and goes
     * through the same getBindWeChat server call and bind subscriber.
     */
    public void bindBank(String cardOwner,String idCard,String phone,String clienttype, String cardid, String bindtype){
        HashMap map = new HashMap<>();
        map.put("access_token", ACache.get(mContext).getAsString("access_token"));
        map.put("name", cardOwner);
        map.put("idCard", idCard);
        map.put("mobile", phone);
        map.put("clienttype", clienttype);
        map.put("cardid", cardid);
        map.put("bindtype", bindtype);
        mSubscriber = getBindSubscriber();
        mServer.getBindWeChat(mSubscriber,map,ACache.get(mContext).getAsString("my_user_id"));
    }

    /**
     * Unlike the other binding methods, this adds no access token or cached user id, and the
     * account type and pay type are fixed strings. The reply goes to getBindSubscriber, so success
     * ends in presenter.toBind.
     */
    public void  incBindBank(String bankNumber,String bankMessage,String cardOwner){
        HashMap map = new HashMap<>();
        map.put("depositBank", bankMessage);
        map.put("payAccount", bankNumber);
        map.put("payAccountType", "2");
        map.put("payAccounthouseholder", cardOwner);
        map.put("payType", "3");
        mSubscriber = getBindSubscriber();
        mServer.getIncBindBankChat(mSubscriber,map);

    }

    /**
     * The cached user id is sent under userRpcvo, and the reply reuses getMapSubscriber, so the
     * first returned string reaches presenter.toMap.
     */
    public void  exchange(String mExchangeCode){
        HashMap map = new HashMap<>();
        map.put("exchangeCode", mExchangeCode);
        map.put("userRpcvo", ACache.get(mContext).getAsString("my_user_id"));
        mSubscriber = getMapSubscriber();
        mServer.exchange(mSubscriber,map);

    }

    public void setPayPwd(String psw) {
        HashMap map = new HashMap<>();
        // The password is MD5-encoded by MD5Utils, the literal "/." is appended, and the result is
        // Base64-encoded before sending.
        map.put("password", Base64Utils.getBase64(MD5Utils.MD5Encode(psw)+"/."));
        map.put("userId", ACache.get(mContext).getAsString("my_user_id"));
        mSubscriber = getPaySubscriber();
        mServer.setPayPwd(mSubscriber, map);
    }

    private Subscriber<JsonResponse<List<String>>> getPaySubscriber() {
        return new RXSubscriber<JsonResponse<List<String>>, List<String>>(basePresenter) {

            @Override
            public void requestNext(List<String> s) {
                // toSet is called for any payload, including a null or empty list, since the list
                // is never inspected.
                presenter.toSet();
            }
        };
    }
}
