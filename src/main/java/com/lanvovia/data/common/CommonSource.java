/*
 * Builds the app's shared network calls with OkGo and exposes each one as an RxJava Observable
 * whose results arrive on the Android main thread. Each method sends the caller's map as
 * parameters to an endpoint from CommonUrl or WalletUrl and parses the body with a JsonConvert, or
 * with BitmapConvert for the image. Three methods unwrap the first element of a list response. Six
 * store the parsed response in the shared ObjectCache before the thread switch, keyed by the
 * request URL followed by the JSON form of the parameter map.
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
import com.http.okgo.OkGo;
import com.http.okgo.convert.BitmapConvert;

import java.util.HashMap;
import java.util.List;

import okhttp.rx.JsonConvert;
import okhttp.rx.JsonResponse;
import okhttp.rx.RxAdapter;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

public class CommonSource implements CommonInteractor {

    /**
     * Shared by every caching method below. Writes happen inside doOnNext, which runs before
     * observeOn, so they run on the thread that emits the response rather than on the main thread.
     */
    private final ObjectCache objectCache;

    public CommonSource(ObjectCache objectCache) {
        this.objectCache = objectCache;
    }

    /**
     * Builds the doOnNext hook used by the caching methods. A null emission is never passed to the
     * cache. Callers build the key as URL plus JSON.toJSONString(map), so the same endpoint called
     * with {"type":"1"} and with {"type":"2"} is stored under two different keys.
     */
    private Action1<Object> saveToCacheAction(final String key) {
        return new Action1<Object>() {
            @Override
            public void call(Object o) {
                if (o != null) {
                    objectCache.put(o, key);
                }
            }
        };
    }

    /**
     * Posts the map to the action-buttons endpoint. The server answers with a list, and the map
     * step below reduces it to one bean.
     */
    @Override
    public Observable<ActionButtonsBean> getActionButtons(HashMap<String, String> map) {
        return OkGo.<JsonResponse<List<ActionButtonsBean>>>post(CommonUrl.GET_ACTION_BUTTONS)
                .params(map)
                .getCall(new JsonConvert<JsonResponse<List<ActionButtonsBean>>>() {
                }, RxAdapter.<JsonResponse<List<ActionButtonsBean>>>create())
                .map(new Func1<JsonResponse<List<ActionButtonsBean>>, ActionButtonsBean>() {
                    @Override
                    public ActionButtonsBean call(JsonResponse<List<ActionButtonsBean>> jsonResponse) {
                        // Takes the first element only. Data [A, B] emits A. Empty data, null data
                        // or a null response emits null instead of an error, so subscribers must
                        // handle a null bean.
                        return (jsonResponse != null && jsonResponse.getData() != null && jsonResponse.getData().size() > 0) ? jsonResponse.getData().get(0) : null;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Uses the same first-element unwrapping as getActionButtons, against the share-data endpoint;
     * an empty result also emits null.
     */
    @Override
    public Observable<ShareDataBean> getShareData(HashMap<String, String> map) {
        return OkGo.<JsonResponse<List<ShareDataBean>>>post(CommonUrl.SHARE_DATA)
                .params(map)
                .getCall(new JsonConvert<JsonResponse<List<ShareDataBean>>>() {
                }, RxAdapter.<JsonResponse<List<ShareDataBean>>>create())
                .map(new Func1<JsonResponse<List<ShareDataBean>>, ShareDataBean>() {
                    @Override
                    public ShareDataBean call(JsonResponse<List<ShareDataBean>> jsonResponse) {
                        return (jsonResponse != null && jsonResponse.getData() != null && jsonResponse.getData().size() > 0) ? jsonResponse.getData().get(0) : null;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Identical to getShareData except for the endpoint, so a change to the unwrapping rule should
     * be made in both methods.
     */
    @Override
    public Observable<ShareDataBean> getShareClientData(HashMap<String, String> map) {
        return OkGo.<JsonResponse<List<ShareDataBean>>>post(CommonUrl.SHARE_CLIENT_DATA)
                .params(map)
                .getCall(new JsonConvert<JsonResponse<List<ShareDataBean>>>() {
                }, RxAdapter.<JsonResponse<List<ShareDataBean>>>create())
                .map(new Func1<JsonResponse<List<ShareDataBean>>, ShareDataBean>() {
                    @Override
                    public ShareDataBean call(JsonResponse<List<ShareDataBean>> jsonResponse) {
                        return (jsonResponse != null && jsonResponse.getData() != null && jsonResponse.getData().size() > 0) ? jsonResponse.getData().get(0) : null;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Returns the whole JsonResponse without unwrapping or caching, so the caller reads the status
     * from it directly.
     */
    @Override
    public Observable<JsonResponse<Object>> updateOrderOperaStatus(HashMap<String, String> map) {
        return OkGo.<JsonResponse<Object>>post(CommonUrl.ORDER_OPERA_STATUS)
                .params(map)
                .getCall(new JsonConvert<JsonResponse<Object>>() {
                }, RxAdapter.<JsonResponse<Object>>create())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Takes a raw HashMap. The data part is parsed only as Object, since callers use only the
     * response envelope.
     */
    @Override
    public Observable<JsonResponse<Object>> getSendMsg(HashMap map) {
        return OkGo.<JsonResponse<Object>>post(WalletUrl.SEND_VERIFY_CODE)
                .params(map)
                .getCall(new JsonConvert<JsonResponse<Object>>() {
                }, RxAdapter.<JsonResponse<Object>>create())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Same pattern as getSendMsg, sent to the WalletUrl send-code endpoint.
     */
    @Override
    public Observable<JsonResponse<Object>> getSendCode(HashMap map) {
        return OkGo.<JsonResponse<Object>>post(WalletUrl.SEND_CODE)
                .params(map)
                .getCall(new JsonConvert<JsonResponse<Object>>() {
                }, RxAdapter.<JsonResponse<Object>>create())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Same pattern again, against the bind-bank code endpoint; nothing is cached for any of these
     * code requests.
     */
    @Override
    public Observable<JsonResponse<Object>> getBindBankSendCode(HashMap map) {
        return OkGo.<JsonResponse<Object>>post(WalletUrl.SEND_BIND_BANK_CODE)
                .params(map)
                .getCall(new JsonConvert<JsonResponse<Object>>() {
                }, RxAdapter.<JsonResponse<Object>>create())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The map argument is never used: this GET sends no parameters. BitmapConvert decodes the
     * response body into a Bitmap instead of JSON.
     */
    @Override
    public Observable<Bitmap> getMsgPic(HashMap map) {
        return OkGo.<Bitmap>get(WalletUrl.GET_VERIFY_CODE)
                .getCall(new BitmapConvert(), RxAdapter.<Bitmap>create())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * userid is inserted into the URL template with String.format. String.format ignores extra
     * arguments, so if the template had no format specifier the id would be silently dropped from
     * the request.
     */
    @Override
    public Observable<JsonResponse<Object>> recharge(HashMap map, String userid) {
        return OkGo.<JsonResponse<Object>>post(String.format(WalletUrl.GET_CASH, userid))
                .params(map)
                .getCall(new JsonConvert<JsonResponse<Object>>() {
                }, RxAdapter.<JsonResponse<Object>>create())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Builds its path from userid the same way recharge does; the result is not cached.
     */
    @Override
    public Observable<JsonResponse<Object>> unBind(HashMap map, String userid) {
        return OkGo.<JsonResponse<Object>>post(String.format(WalletUrl.UNBIND, userid))
                .params(map)
                .getCall(new JsonConvert<JsonResponse<Object>>() {
                }, RxAdapter.<JsonResponse<Object>>create())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * A GET whose parsed response is cached. The key string is computed once, when this method is
     * called, from the map contents at that moment.
     */
    @Override
    public Observable<JsonResponse<SysBannerBean>> getSystemBanner(HashMap map) {
        return OkGo.<JsonResponse<SysBannerBean>>get(CommonUrl.GET_SYSTEM_BANNER)
                .params(map)
                .getCall(new JsonConvert<JsonResponse<SysBannerBean>>() {
                }, RxAdapter.<JsonResponse<SysBannerBean>>create())
                .doOnNext(saveToCacheAction(CommonUrl.GET_SYSTEM_BANNER + JSON.toJSONString(map)))
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Caches under the loading endpoint plus the parameter JSON, using the same key scheme as
     * getSystemBanner.
     */
    @Override
    public Observable<JsonResponse<SysLoadingBean>> getSystemLoading(HashMap map) {
        return OkGo.<JsonResponse<SysLoadingBean>>get(CommonUrl.GET_SYSTEM_LOADING)
                .params(map)
                .getCall(new JsonConvert<JsonResponse<SysLoadingBean>>() {
                }, RxAdapter.<JsonResponse<SysLoadingBean>>create())
                .doOnNext(saveToCacheAction(CommonUrl.GET_SYSTEM_LOADING + JSON.toJSONString(map)))
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Same caching GET pattern for the job-category list. Callers reading the cache must build the
     * key from the identical map to find this entry.
     */
    @Override
    public Observable<JsonResponse<SysJobcatgoryBean>> getSysJobcatgoryList(HashMap map) {
        return OkGo.<JsonResponse<SysJobcatgoryBean>>get(CommonUrl.SYS_JOB_CATGORY)
                .params(map)
                .getCall(new JsonConvert<JsonResponse<SysJobcatgoryBean>>() {
                }, RxAdapter.<JsonResponse<SysJobcatgoryBean>>create())
                .doOnNext(saveToCacheAction(CommonUrl.SYS_JOB_CATGORY + JSON.toJSONString(map)))
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The only POST here that caches. The key uses the already formatted URL, so each userId with
     * the same map gets its own cache entry.
     */
    @Override
    public Observable<JsonResponse<CreateShareBean>> getCreateShareLink(HashMap map, String userId) {
        return OkGo.<JsonResponse<CreateShareBean>>post(String.format(CommonUrl.CREATE_SHARE_LINK, userId))
                .params(map)
                .getCall(new JsonConvert<JsonResponse<CreateShareBean>>() {
                }, RxAdapter.<JsonResponse<CreateShareBean>>create())
                .doOnNext(saveToCacheAction(String.format(CommonUrl.CREATE_SHARE_LINK, userId) + JSON.toJSONString(map)))
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * A cached GET for the QR share job info, keyed by URL plus the parameter JSON.
     */
    @Override
    public Observable<JsonResponse<QrScanShareJobInfoBean>> getQrScanShareJobInfo(HashMap map) {
        return OkGo.<JsonResponse<QrScanShareJobInfoBean>>get(CommonUrl.SHARE_JOB_INFO)
                .params(map)
                .getCall(new JsonConvert<JsonResponse<QrScanShareJobInfoBean>>() {
                }, RxAdapter.<JsonResponse<QrScanShareJobInfoBean>>create())
                .doOnNext(saveToCacheAction(CommonUrl.SHARE_JOB_INFO + JSON.toJSONString(map)))
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Same cached GET pattern as getQrScanShareJobInfo, against the service-info endpoint.
     */
    @Override
    public Observable<JsonResponse<QrScanShareServiceBean>> getQrScanShareService(HashMap map) {
        return OkGo.<JsonResponse<QrScanShareServiceBean>>get(CommonUrl.SHARE_SERVICE_INFO)
                .params(map)
                .getCall(new JsonConvert<JsonResponse<QrScanShareServiceBean>>() {
                }, RxAdapter.<JsonResponse<QrScanShareServiceBean>>create())
                .doOnNext(saveToCacheAction(CommonUrl.SHARE_SERVICE_INFO + JSON.toJSONString(map)))
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * userid is formatted into the WalletUrl template as in recharge, and the response is returned
     * raw and uncached.
     */
    @Override
    public Observable<JsonResponse<Object>> getSendTiXianCode(HashMap map, String userid) {
        return OkGo.<JsonResponse<Object>>post(String.format(WalletUrl.SEND_TIXIAN_CODE, userid))
                .params(map)
                .getCall(new JsonConvert<JsonResponse<Object>>() {
                }, RxAdapter.<JsonResponse<Object>>create())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * A GET with userid placed in the path. Unlike the other GETs that return typed beans, its
     * response is not written to the cache.
     */
    @Override
    public Observable<JsonResponse<GetPhoneByUserIdBean>> getPhoneByUserId(HashMap map, String userid) {
        return OkGo.<JsonResponse<GetPhoneByUserIdBean>>get(String.format(CommonUrl.GET_PHONE_BY_USERID, userid))
                .params(map)
                .getCall(new JsonConvert<JsonResponse<GetPhoneByUserIdBean>>() {
                }, RxAdapter.<JsonResponse<GetPhoneByUserIdBean>>create())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
