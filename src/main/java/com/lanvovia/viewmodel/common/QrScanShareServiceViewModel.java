/*
 * Loads the service details behind a scanned share key and delivers them to
 * QrScanShareServicePresenter. The single public request method builds a two-entry parameter map,
 * creates a subscriber tied to basePresenter, keeps it in the inherited mSubscriber and hands both
 * to CommonServer.getQrScanShareService. requestNext then receives the QrScanShareServiceBean
 * unwrapped from the JsonResponse.
 */
package com.lanvovia.viewmodel.common;

import android.content.Context;

import com.lanvovia.data.common.model.QrScanShareServiceBean;
import com.lanvovia.viewmodel.BasePresenter;
import com.lanvovia.viewmodel.BaseViewModel;
import com.lanvovia.viewmodel.RXSubscriber;
import com.lanvovia.viewmodel.common.presenter.QrScanShareServicePresenter;
import com.lanvovia.viewmodel.server.CommonServer;

import java.util.HashMap;

import okhttp.rx.JsonResponse;

import rx.Subscriber;

public class QrScanShareServiceViewModel extends BaseViewModel<JsonResponse<QrScanShareServiceBean>> {

    private QrScanShareServicePresenter presenter;
    private CommonServer mCommonServer;
    private BasePresenter basePresenter;

    public QrScanShareServiceViewModel(Context context, BasePresenter basePresenter, QrScanShareServicePresenter presenter) {
        this.presenter = presenter;
        this.basePresenter = basePresenter;
        mCommonServer = new CommonServer(context);
        mContext = context;
    }

    /**
     * A null sharekey is stored as a null map value, since HashMap allows it; source is fixed to
     * app for every call.
     */
    public void getQrScanShareService(String sharekey) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("sharekey", sharekey);
        hashMap.put("source", "app");
        mSubscriber = getSub();
        mCommonServer.getQrScanShareService(mSubscriber, hashMap);

    }

    private Subscriber<JsonResponse<QrScanShareServiceBean>> getSub() {
        return new RXSubscriber<JsonResponse<QrScanShareServiceBean>, QrScanShareServiceBean>(basePresenter) {
            @Override
            public void requestNext(QrScanShareServiceBean qrScanShareServiceBean) {
                // The null check lets the view model work without a result presenter, in which
                // case the response is ignored.
                if (presenter != null) {
                    presenter.getShareServiceDate(qrScanShareServiceBean);
                }

            }
        };
    }

}
