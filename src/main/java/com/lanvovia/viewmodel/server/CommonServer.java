/*
 * Wraps the shared endpoints behind one method per request. Each method builds a string from an
 * endpoint constant followed by the map's JSON, asks the factory for a CommonInteractor with that
 * string and true, and subscribes the caller's subscriber to the Observable the interactor
 * returns. Methods that take a user id first format it into the constant, before the JSON is
 * appended. The factory in commonFactory is the only state and is read on every call, so calls may
 * come in any order.
 */
package com.lanvovia.viewmodel.server;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.lanvovia.data.common.factory.CommonFactory;
import com.lanvovia.data.common.interactor.CommonInteractor;
import com.lanvovia.data.common.url.CommonUrl;
import com.lanvovia.data.wallet.url.WalletUrl;

import java.util.HashMap;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The shared calls (banner, loading page, job categories, sharing, phone lookup, order buttons,
 * verification codes, recharge, unbind). Every method follows the NewsServer pattern: the factory
 * gets the endpoint path with the JSON of the request map appended, the request runs on the IO
 * scheduler and results reach mSubscriber on the Android main thread.
 */
public class CommonServer {
    /**
     * Package-private and not final, so code in this package can replace it. Each method reads it
     * at call time, so a replacement affects only later requests.
     */
    CommonFactory commonFactory;

    public CommonServer(Context appContext) {
        // Delegates to the factory constructor, so both constructors end with the same single
        // field set.
        this(new CommonFactory(appContext));
    }

    public CommonServer(CommonFactory commonFactory) {
        // The factory is stored as given. A null one is not rejected here, and the first request
        // would then throw NullPointerException.
        this.commonFactory = commonFactory;
    }

    //获取app列表banner
    public void getSystemBanner(Subscriber mSubscriber, HashMap map) {
        // JSON.toJSONString runs on the calling thread, so the string reflects the map as it is
        // now. For example, a map holding only format=json yields the constant followed by
        // {"format":"json"}.
        CommonInteractor commonData = commonFactory.createCommonData(CommonUrl.GET_SYSTEM_BANNER + JSON.toJSONString(map), true);
        // subscribeOn moves the subscription, and the work the Observable starts on it, onto an IO
        // thread. observeOn brings onNext, onError and onCompleted back to the main thread, so
        // mSubscriber may touch views.
        commonData.getSystemBanner(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mSubscriber);
    }

    //获取loading页
    public void getSystemLoading(Subscriber mSubscriber, HashMap map) {
        // Same steps as the banner call with its own constant. The raw HashMap lets values of any
        // type in, and fastjson writes each in its JSON form.
        CommonInteractor commonData = commonFactory.createCommonData(CommonUrl.GET_SYSTEM_LOADING + JSON.toJSONString(map), true);
        commonData.getSystemLoading(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mSubscriber);
    }

    //获取job分类列表
    public void getSysJobcatgoryList(Subscriber mSubscriber, HashMap<String, String> map) {
        // The map's JSON is part of the string, so requests with different filters hand the
        // factory different strings.
        CommonInteractor commonData = commonFactory.createCommonData(CommonUrl.SYS_JOB_CATGORY + JSON.toJSONString(map), true);
        commonData.getSysJobcatgoryList(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mSubscriber);
    }

    //生成分享页链接
    public void getCreateShareLink(Subscriber mSubscriber, HashMap<String, String> map, String userId) {
        // userId goes into the string through String.format. It is also passed to the interactor
        // on its own, separately from the map.
        CommonInteractor commonData = commonFactory.createCommonData(String.format(CommonUrl.CREATE_SHARE_LINK, userId) + JSON.toJSONString(map), true);
        commonData.getCreateShareLink(map, userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mSubscriber);
    }

    //分享任务信息
    public void getShareData(Subscriber mSubscriber, HashMap<String, String> map) {
        // The request runs off the calling thread, so this method returns without waiting for the
        // reply.
        CommonInteractor commonData = commonFactory.createCommonData(CommonUrl.SHARE_DATA + JSON.toJSONString(map), true);
        commonData.getShareData(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mSubscriber);
    }

    //查询分享数据(邀请客户)
    public void getShareClientData(Subscriber mSubscriber, HashMap<String, String> map) {
        // The map is sent as given and no keys are added here, so any key the endpoint expects
        // must come from the caller.
        CommonInteractor commonData = commonFactory.createCommonData(CommonUrl.SHARE_CLIENT_DATA + JSON.toJSONString(map), true);
        commonData.getShareClientData(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mSubscriber);
    }

    //小程序分享链接任务信息
    public void getQrScanShareJobInfo(Subscriber mSubscriber, HashMap<String, String> map) {
        CommonInteractor commonData = commonFactory.createCommonData(CommonUrl.SHARE_JOB_INFO + JSON.toJSONString(map), true);
        commonData.getQrScanShareJobInfo(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mSubscriber);
    }

    //小程序分享链接服务信息
    public void getQrScanShareService(Subscriber mSubscriber, HashMap<String, String> map) {
        CommonInteractor commonData = commonFactory.createCommonData(CommonUrl.SHARE_SERVICE_INFO + JSON.toJSONString(map), true);
        commonData.getQrScanShareService(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mSubscriber);
    }

    //服务和任务打开时拨打电话用到的手机号
    public void getPhoneByUserId(Subscriber mSubscriber, HashMap map, String userId) {
        // The raw map is combined with the formatted user id in the same way as in the share-link
        // call, and userId is also handed to the interactor.
        CommonInteractor commonData = commonFactory.createCommonData(String.format(CommonUrl.GET_PHONE_BY_USERID, userId) + JSON.toJSONString(map), true);
        commonData.getPhoneByUserId(map, userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mSubscriber);
    }

    //查询当前业务的该状态下可操作的按钮
    public void getActionButtons(Subscriber mSubscriber, HashMap<String, String> map) {
        // The Subscription returned by subscribe is not kept. To stop delivery, the caller
        // unsubscribes mSubscriber itself, since an RxJava Subscriber is a Subscription.
        CommonInteractor commonData = commonFactory.createCommonData(CommonUrl.GET_ACTION_BUTTONS + JSON.toJSONString(map), true);
        commonData.getActionButtons(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mSubscriber);
    }

    //更新订单相关状态
    public void updateOrderOperaStatus(Subscriber mSubscriber, HashMap<String, String> map) {
        // Status updates go out the same way as reads: the subscriber sees the server's answer,
        // and any failure as onError, on the main thread.
        CommonInteractor commonData = commonFactory.createCommonData(CommonUrl.ORDER_OPERA_STATUS + JSON.toJSONString(map), true);
        commonData.updateOrderOperaStatus(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mSubscriber);
    }

    //获取图形验证码图片
    public void getMsgPic(Subscriber mSubscriber, HashMap map) {
        // The string is built from WalletUrl rather than CommonUrl, and the calls below build
        // theirs from WalletUrl too.
        CommonInteractor commonData = commonFactory.createCommonData(WalletUrl.GET_VERIFY_CODE + JSON.toJSONString(map), true);
        commonData.getMsgPic(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mSubscriber);
    }

    //发短信
    public void getSendMsg(Subscriber mSubscriber, HashMap<String, String> map) {
        CommonInteractor commonData = commonFactory.createCommonData(WalletUrl.SEND_VERIFY_CODE + JSON.toJSONString(map), true);
        commonData.getSendMsg(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mSubscriber);
    }

    //发短信或语音验证码(带图形验证码)
    public void getSendCode(Subscriber mSubscriber, HashMap<String, String> map) {
        CommonInteractor commonData = commonFactory.createCommonData(WalletUrl.SEND_CODE + JSON.toJSONString(map), true);
        commonData.getSendCode(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mSubscriber);
    }

    //绑定银行卡发送验证码
    public void getSendBindBankCardCode(Subscriber mSubscriber, HashMap<String, String> map) {
        // The constant SEND_BIND_BANK_CODE and the interactor method getBindBankSendCode differ in
        // word order, so search for both when tracing this request.
        CommonInteractor commonData = commonFactory.createCommonData(WalletUrl.SEND_BIND_BANK_CODE + JSON.toJSONString(map), true);
        commonData.getBindBankSendCode(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mSubscriber);
    }

    //提现发送验证码
    public void getSendTiXianCode(Subscriber mSubscriber, HashMap<String, String> map, String userid) {
        // userid is formatted into the wallet constant and is also sent to the interactor.
        CommonInteractor commonData = commonFactory.createCommonData(String.format(WalletUrl.SEND_TIXIAN_CODE, userid) + JSON.toJSONString(map), true);
        commonData.getSendTiXianCode(map, userid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mSubscriber);
    }

    //充值
    public void recharge(Subscriber mSubscriber, HashMap<String, String> map, String userid) {
        // Uses WalletUrl.GET_CASH for the string while calling the interactor's recharge method,
        // in the same shape as the withdrawal-code call.
        CommonInteractor commonData = commonFactory.createCommonData(String.format(WalletUrl.GET_CASH, userid) + JSON.toJSONString(map), true);
        commonData.recharge(map, userid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mSubscriber);
    }

    //解绑
    public void unBind(Subscriber mSubscriber, HashMap<String, String> map, String userid) {
        // Same user-id formatting as recharge. The subscriber receives the result or the failure
        // on the main thread.
        CommonInteractor commonData = commonFactory.createCommonData(String.format(WalletUrl.UNBIND, userid) + JSON.toJSONString(map), true);
        commonData.unBind(map, userid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mSubscriber);
    }
}
