/*
 * Fetches job details for a scanned share key and hands the decoded bean to the screen's
 * presenter. getQrScanShareJobInfo builds the request parameters, stores a fresh subscriber in the
 * inherited mSubscriber field and passes both to CommonServer. When the response arrives, the
 * subscriber's requestNext forwards the unwrapped QrScanShareJobInfoBean to
 * QrScanShareJobInfoPresenter.
 */
package com.lanvovia.viewmodel.common;

import android.content.Context;

import com.lanvovia.data.common.model.QrScanShareJobInfoBean;
import com.lanvovia.viewmodel.BasePresenter;
import com.lanvovia.viewmodel.BaseViewModel;
import com.lanvovia.viewmodel.RXSubscriber;
import com.lanvovia.viewmodel.common.presenter.QrScanShareJobInfoPresenter;
import com.lanvovia.viewmodel.server.CommonServer;

import java.util.HashMap;

import okhttp.rx.JsonResponse;

import rx.Subscriber;

public class QrScanShareJobInfoViewModel  extends BaseViewModel<JsonResponse<QrScanShareJobInfoBean>> {

    private QrScanShareJobInfoPresenter presenter;
    private CommonServer mCommonServer;
    private BasePresenter basePresenter;

    public QrScanShareJobInfoViewModel(Context context, BasePresenter basePresenter, QrScanShareJobInfoPresenter presenter){
        this.presenter = presenter;
        this.basePresenter=basePresenter;
        mCommonServer = new CommonServer(context);
        mContext = context;
    }



    /**
     * Each call replaces mSubscriber with a new subscriber, so this view model holds only the
     * latest request's subscriber. The source parameter is always the literal app.
     */
    public void getQrScanShareJobInfo(String sharekey) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("sharekey", sharekey);
        hashMap.put("source", "app");
        mSubscriber = getSub();
        mCommonServer.getQrScanShareJobInfo(mSubscriber, hashMap);

    }

    private Subscriber<JsonResponse<QrScanShareJobInfoBean>> getSub() {
        return new RXSubscriber<JsonResponse<QrScanShareJobInfoBean>, QrScanShareJobInfoBean>(basePresenter) {
            @Override
            public void requestNext(QrScanShareJobInfoBean qrScanShareJobInfoBean) {
                // A null presenter is tolerated: the result is dropped instead of throwing.
                if (presenter != null) {
                    presenter.getShareJobInfoDate(qrScanShareJobInfoBean);
                }

            }
        };
    }


}
