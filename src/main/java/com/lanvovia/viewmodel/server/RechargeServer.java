/*
 * Sends four wallet recharge requests, each built the same way. It gets a RechargeInteractor from
 * RechargeFactory, using a key made of a WalletUrl constant plus the map as JSON, and then calls
 * the interactor method. Each call is subscribed on the io scheduler and observed on the Android
 * main thread. Three methods get their interactor from getWalletBalance, while Thirdpay uses
 * getThridWalletBalance.
 */
package com.lanvovia.viewmodel.server;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.lanvovia.data.wallet.factory.RechargeFactory;
import com.lanvovia.data.wallet.interactor.RechargeInteractor;
import com.lanvovia.data.wallet.model.NetRechargeValueBean;
import com.lanvovia.data.wallet.model.RechargePyBean;
import com.lanvovia.data.wallet.model.ThirdPayPyBean;
import com.lanvovia.data.wallet.url.WalletUrl;

import java.util.HashMap;
import java.util.List;

import okhttp.rx.JsonResponse;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RechargeServer {
    RechargeFactory rechargeFactory;

    /**
     * The context constructor creates a RechargeFactory and delegates to the constructor that
     * accepts a prepared one.
     */
    public RechargeServer(Context appContext) {
        this(new RechargeFactory(appContext));
    }

    public RechargeServer(RechargeFactory rechargeFactory) {
        this.rechargeFactory = rechargeFactory;
    }


    /**
     * 获取充值钱包列表数据
     */
    public void pay(Subscriber<JsonResponse<List<RechargePyBean>>> mSubscriber, HashMap<String, String> map, String user_id) {
        //使用本地缓存
        RechargeInteractor walletInteractor = rechargeFactory.getWalletBalance(String.format(WalletUrl.WALLET_PAY, user_id) + JSON.toJSONString(map), true);
        // user_id both fills the WALLET_PAY placeholder in the key and is passed to getPay.
        walletInteractor.getPay(map, user_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mSubscriber);
    }

    /**
     * 错误充值记录
     */
    public void rechargeError(Subscriber<JsonResponse<List<String>>> mSubscriber, HashMap<String, String> map) {
        //使用本地缓存
        RechargeInteractor walletInteractor = rechargeFactory.getWalletBalance(WalletUrl.RECHARGE_ERROE + JSON.toJSONString(map), true);
        // RECHARGE_ERROE is appended without formatting, so this key varies only with the map.
        walletInteractor.rechargeError(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mSubscriber);
    }

    /**
     * 第三方充值查询
     */
    public void Thirdpay(Subscriber<JsonResponse<List<ThirdPayPyBean>>> mSubscriber, HashMap<String, String> map, String user_id,String trade_no) {
        //使用本地缓存
        RechargeInteractor walletInteractor = rechargeFactory.getThridWalletBalance(String.format(WalletUrl.THRID_PAY, user_id,trade_no) + JSON.toJSONString(map), true);
        // String.format fills the first placeholder with user_id and the second with trade_no, and
        // the interactor receives them in the same order.
        walletInteractor.getThirdPay(map, user_id,trade_no)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mSubscriber);
    }

    /**
     * 网银充值
     */
    public void netRecharge(Subscriber<JsonResponse<List<NetRechargeValueBean>>> mSubscriber, HashMap<String, String> map, String user_id) {
        //使用本地缓存
        RechargeInteractor walletInteractor = rechargeFactory.getWalletBalance(String.format(WalletUrl.WALLET_PAY, user_id) + JSON.toJSONString(map), true);
        // The key is built from WALLET_PAY exactly as in pay, so for the same user_id and map both
        // methods create interactors with identical key strings. The request itself goes through
        // netRecharge instead of getPay.
        walletInteractor.netRecharge(map, user_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mSubscriber);
    }



}
