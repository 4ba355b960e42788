/*
 * Answers CommonInteractor calls from the ObjectCache instead of the network. Each method builds a
 * key from its request URL, with the userid formatted in where the URL takes one, followed by the
 * JSON text of the params map. It passes that key to getList together with JsonResponse and the
 * payload class. That getList reads memory, then disk, and emits nothing when the key is absent,
 * so a miss completes without a value rather than failing.
 */
package com.lanvovia.data.common;

import android.graphics.Bitmap;

import com.alibaba.fastjson.JSON;
import com.lanvovia.data.cache.ObjectCache;
import com.lanvovia.data.common.interactor.CommonInteractor;
import com.lanvovia.data.common.model.ActionButtonsBean;
import com.lanvovia.data.common.model.CreateShareBean;
import com.lanvovia.data.common.model.GetPhoneByUserIdBean;
import com.lanvovia.data.common.model.QrScanShareJobInfoBean;
import com.lanvovia.data.common.model.QrScanShareServiceBean;
import com.lanvovia.data.common.model.ShareDataBean;
import com.lanvovia.data.common.model.SysBannerBean;
import com.lanvovia.data.common.model.SysJobcatgoryBean;
import com.lanvovia.data.common.model.SysLoadingBean;
import com.lanvovia.data.common.url.CommonUrl;
import com.lanvovia.data.wallet.url.WalletUrl;

import java.util.HashMap;

import okhttp.rx.JsonResponse;

import rx.Observable;

/**
 * Reads common responses from the object cache, keyed by request URL plus the JSON-encoded
 * parameters, the same keys CommonSource writes and CommonServer asks CommonFactory about. It
 * only reads; an entry exists only if CommonSource stored it (banner, loading page, job
 * categories, share link and the two QR share lookups).
 */
public class CommonDiaskSource implements CommonInteractor {

    private final ObjectCache objectCache;

    public CommonDiaskSource(ObjectCache objectCache) {
        this.objectCache = objectCache;
    }

    @Override
    public Observable<JsonResponse<Object>> unBind(HashMap data, String userid) {
        // Object as the payload class means the data part comes back as fastjson's generic JSON
        // values rather than as a bean. The same holds for the other wallet calls and
        // updateOrderOperaStatus.
        return objectCache.getList(String.format(WalletUrl.UNBIND, userid) + JSON.toJSONString(data), JsonResponse.class, Object.class);
    }

    @Override
    public Observable<JsonResponse<Object>> recharge(HashMap data, String userid) {
        return objectCache.getList(String.format(WalletUrl.GET_CASH, userid) + JSON.toJSONString(data), JsonResponse.class, Object.class);
    }

    @Override
    public Observable<JsonResponse<Object>> getSendTiXianCode(HashMap data, String userid) {
        return objectCache.getList(String.format(WalletUrl.SEND_TIXIAN_CODE, userid) + JSON.toJSONString(data), JsonResponse.class, Object.class);
    }

    @Override
    public Observable<JsonResponse<Object>> getBindBankSendCode(HashMap data) {
        // Without a userid the URL constant is used as it is, so params {"a":"1"} give a key made
        // of the URL text followed directly by {"a":"1"}.
        return objectCache.getList(WalletUrl.SEND_BIND_BANK_CODE + JSON.toJSONString(data), JsonResponse.class, Object.class);
    }

    @Override
    public Observable<JsonResponse<Object>> getSendCode(HashMap data) {
        return objectCache.getList(WalletUrl.SEND_CODE + JSON.toJSONString(data), JsonResponse.class, Object.class);
    }

    @Override
    public Observable<JsonResponse<Object>> getSendMsg(HashMap data) {
        return objectCache.getList(WalletUrl.SEND_VERIFY_CODE + JSON.toJSONString(data), JsonResponse.class, Object.class);
    }

    @Override
    public Observable<ShareDataBean> getShareData(HashMap<String, String> data) {
        // CommonSource never stores the bare share bean, so this source gives no Observable for it
        // and returns null, as the other cache readers do for such calls. The same holds for
        // getShareClientData, getActionButtons and getMsgPic.
        return null;
    }

    @Override
    public Observable<ShareDataBean> getShareClientData(HashMap<String, String> data) {
        // A caller that subscribes to this null result gets a NullPointerException, as with the
        // other methods here that return null.
        return null;
    }

    @Override
    public Observable<JsonResponse<SysLoadingBean>> getSystemLoading(HashMap data) {
        // The shape of the stored data decides the payload: an object gives one SysLoadingBean and
        // an array gives a List of them, while a memory hit gives whatever object CommonSource
        // put.
        return objectCache.getList(CommonUrl.GET_SYSTEM_LOADING + JSON.toJSONString(data), JsonResponse.class, SysLoadingBean.class);
    }

    @Override
    public Observable<JsonResponse<SysBannerBean>> getSystemBanner(HashMap data) {
        return objectCache.getList(CommonUrl.GET_SYSTEM_BANNER + JSON.toJSONString(data), JsonResponse.class, SysBannerBean.class);
    }

    @Override
    public Observable<JsonResponse<SysJobcatgoryBean>> getSysJobcatgoryList(HashMap data) {
        // The params map is part of the key, so the same URL with other params is a separate entry
        // and misses unless that exact map was stored.
        return objectCache.getList(CommonUrl.SYS_JOB_CATGORY + JSON.toJSONString(data), JsonResponse.class, SysJobcatgoryBean.class);
    }

    @Override
    public Observable<ActionButtonsBean> getActionButtons(HashMap<String, String> data) {
        return null;
    }

    @Override
    public Observable<JsonResponse<Object>> updateOrderOperaStatus(HashMap<String, String> data) {
        return objectCache.getList(CommonUrl.ORDER_OPERA_STATUS + JSON.toJSONString(data), JsonResponse.class, Object.class);
    }

    @Override
    public Observable<JsonResponse<QrScanShareJobInfoBean>> getQrScanShareJobInfo(HashMap data) {
        return objectCache.getList(CommonUrl.SHARE_JOB_INFO + JSON.toJSONString(data), JsonResponse.class, QrScanShareJobInfoBean.class);
    }

    @Override
    public Observable<JsonResponse<QrScanShareServiceBean>> getQrScanShareService(HashMap data) {
        // Both QR lookups read the payload as their own bean class, an object as one bean and an
        // array as a List.
        return objectCache.getList(CommonUrl.SHARE_SERVICE_INFO + JSON.toJSONString(data), JsonResponse.class, QrScanShareServiceBean.class);
    }

    @Override
    public Observable<JsonResponse<CreateShareBean>> getCreateShareLink(HashMap data, String userId) {
        // userId is formatted into the URL before the params JSON is appended, so each user gets
        // separate entries.
        return objectCache.getList(String.format(CommonUrl.CREATE_SHARE_LINK, userId) + JSON.toJSONString(data), JsonResponse.class, CreateShareBean.class);
    }

    @Override
    public Observable<JsonResponse<GetPhoneByUserIdBean>> getPhoneByUserId(HashMap data, String userId) {
        return objectCache.getList(String.format(CommonUrl.GET_PHONE_BY_USERID, userId) + JSON.toJSONString(data), JsonResponse.class, GetPhoneByUserIdBean.class);
    }

    @Override
    public Observable<Bitmap> getMsgPic(HashMap data) {
        return null;
    }
}
