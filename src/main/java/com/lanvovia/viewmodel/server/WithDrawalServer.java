/*
 * Wraps the withdrawal-related calls (frequency, WeChat binding, exchange, pay password and bank
 * types) in one pattern. Each method obtains a WithDrawalInteractor from the shared
 * WithDrawalFactory using a WalletUrl constant plus the map's fastjson text, calls the matching
 * interactor method, runs it on the io scheduler and delivers results to the caller's Subscriber
 * on the Android main thread. Several methods reuse factory.getFrequency or factory.getBindWeChat
 * for a different endpoint, so the factory method chosen does not name the endpoint.
 */
package com.lanvovia.viewmodel.server;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.lanvovia.data.wallet.factory.WithDrawalFactory;
import com.lanvovia.data.wallet.interactor.WithDrawalInteractor;
import com.lanvovia.data.wallet.model.BankBean;
import com.lanvovia.data.wallet.url.WalletUrl;

import java.util.HashMap;
import java.util.List;

import okhttp.rx.JsonResponse;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class WithDrawalServer {

    WithDrawalFactory factory;

    public WithDrawalServer(Context appContext) {
        this(new WithDrawalFactory(appContext));
    }

    public WithDrawalServer(WithDrawalFactory factory) {
        this.factory = factory;

    }

    /**
     * 获取提现次数
     */
    public void getFrequency(Subscriber<JsonResponse<List<String>>> mSubscriber, HashMap<String,String> map){
        // FREQUENCY_NUM is used as is, without String.format, so the map's JSON is appended
        // directly.
        WithDrawalInteractor interactor = factory.getFrequency(WalletUrl.FREQUENCY_NUM + JSON.toJSONString(map), true);
        interactor.getFrequency(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mSubscriber);
    }

    /**
     * 绑定微信
     */
    public void getBindWeChat(Subscriber<JsonResponse<List<String>>> mSubscriber, HashMap map, String userid) {
        // Takes a raw HashMap, so values of any type reach both JSON.toJSONString and the
        // interactor without a type check; only PAY_BIND_ADD is formatted with userid.
        WithDrawalInteractor interactor = factory.getBindWeChat(String.format(WalletUrl.PAY_BIND_ADD,userid) + JSON.toJSONString(map), true);
        interactor.getBindWeChat(map,userid).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mSubscriber);
    }
    /**
     * 货主绑定微信
     */
    public void getIncBindBankChat(Subscriber<JsonResponse<List<String>>> mSubscriber, HashMap map) {
        // Builds the interactor through getBindWeChat but calls getIncBindWeChat on it, with no
        // user id in the string.
        WithDrawalInteractor interactor = factory.getBindWeChat(WalletUrl.INC_PAY_BIND_ADD + JSON.toJSONString(map), true);
        interactor.getIncBindWeChat(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mSubscriber);
    }
    /**
     * 兑换 接口
     */
    public void exchange(Subscriber<JsonResponse<List<String>>> mSubscriber, HashMap map) {
        WithDrawalInteractor interactor = factory.getBindWeChat(WalletUrl.EXCHANGE + JSON.toJSONString(map), true);
        interactor.exchange(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mSubscriber);
    }
    /**
     * 设置支付密码
     */
    public void setPayPwd(Subscriber<JsonResponse<List<String>>> mSubscriber, HashMap map) {
        WithDrawalInteractor interactor = factory.setPayPwd(WalletUrl.SET_PAY_PWD + JSON.toJSONString(map), true);
        interactor.setPayPwd(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mSubscriber);
    }

    /**
     * 获取银行类型
     */
    public void getBank(Subscriber<JsonResponse<List<BankBean>>> mSubscriber, HashMap<String, String> map) {
        // Obtains the interactor through getFrequency but calls getBank on it, and its Subscriber
        // receives BankBean items rather than strings.
        WithDrawalInteractor interactor = factory.getFrequency(WalletUrl.GET_BANK + JSON.toJSONString(map), true);
        interactor.getBank(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mSubscriber);
    }
}
