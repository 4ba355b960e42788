/*
 * Declares the asynchronous contract for common server calls. Each method takes a map of request
 * parameters, sometimes with one extra string such as a phone, an amount or a user id, and returns
 * an RxJava Observable that hands the reply to a subscriber. Most replies arrive wrapped in
 * JsonResponse, typed by a model bean or by Object where only the outcome matters.
 */
package com.lanvovia.data.common.interactor;

import android.graphics.Bitmap;

import com.lanvovia.data.common.model.ActionButtonsBean;
import com.lanvovia.data.common.model.CreateShareBean;
import com.lanvovia.data.common.model.GetPhoneByUserIdBean;
import com.lanvovia.data.common.model.QrScanShareJobInfoBean;
import com.lanvovia.data.common.model.QrScanShareServiceBean;
import com.lanvovia.data.common.model.ShareDataBean;
import com.lanvovia.data.common.model.SysBannerBean;
import com.lanvovia.data.common.model.SysJobcatgoryBean;
import com.lanvovia.data.common.model.SysLoadingBean;

import java.util.HashMap;

import okhttp.rx.JsonResponse;

import rx.Observable;

public interface CommonInteractor {
    Observable<JsonResponse<Object>> unBind(HashMap data, String phone);

    Observable<JsonResponse<Object>> recharge(HashMap data, String money);

    Observable<JsonResponse<Object>> getSendTiXianCode(HashMap data, String phone);

    Observable<JsonResponse<Object>> getBindBankSendCode(HashMap data);

    Observable<JsonResponse<Object>> getSendCode(HashMap data);

    Observable<JsonResponse<Object>> getSendMsg(HashMap data);

    /**
     * Unlike most calls here, this one, getShareClientData and getActionButtons emit the bean
     * itself, so there is no JsonResponse wrapper to unpack.
     */
    Observable<ShareDataBean> getShareData(HashMap<String, String> data);

    Observable<ShareDataBean> getShareClientData(HashMap<String, String> data);

    Observable<JsonResponse<SysLoadingBean>> getSystemLoading(HashMap data);

    Observable<JsonResponse<SysBannerBean>> getSystemBanner(HashMap data);

    Observable<JsonResponse<SysJobcatgoryBean>> getSysJobcatgoryList(HashMap data);
    Observable<ActionButtonsBean> getActionButtons(HashMap<String, String> data);
    Observable<JsonResponse<Object>> updateOrderOperaStatus(HashMap<String, String> data);
    Observable<JsonResponse<QrScanShareJobInfoBean>> getQrScanShareJobInfo(HashMap data);
    Observable<JsonResponse<QrScanShareServiceBean>> getQrScanShareService(HashMap data);

    /**
     * The CreateShareBean in the reply carries the link in its sharelink field.
     */
    Observable<JsonResponse<CreateShareBean>> getCreateShareLink(HashMap data,  String userId);
    Observable<JsonResponse<GetPhoneByUserIdBean>> getPhoneByUserId(HashMap data,  String userId);
    /**
     * Emits an Android Bitmap rather than a JSON reply.
     */
    Observable<Bitmap> getMsgPic(HashMap data);

}
