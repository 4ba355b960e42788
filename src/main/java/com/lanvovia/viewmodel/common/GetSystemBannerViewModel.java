/*
 * Requests system banner data from CommonServer with no parameters and forwards the SysBannerBean
 * to GetSystemBannerPresenter when one was supplied.
 */
package com.lanvovia.viewmodel.common;

import android.content.Context;

import com.lanvovia.data.common.model.SysBannerBean;
import com.lanvovia.viewmodel.BasePresenter;
import com.lanvovia.viewmodel.BaseViewModel;
import com.lanvovia.viewmodel.RXSubscriber;
import com.lanvovia.viewmodel.common.presenter.GetSystemBannerPresenter;
import com.lanvovia.viewmodel.server.CommonServer;

import java.util.HashMap;

import okhttp.rx.JsonResponse;

import rx.Subscriber;

public class GetSystemBannerViewModel extends BaseViewModel<JsonResponse<SysBannerBean>> {

    private BasePresenter basePresenter;
    private CommonServer mCommonServer;
    private GetSystemBannerPresenter presenter;

    public GetSystemBannerViewModel(Context context, BasePresenter basePresenter, GetSystemBannerPresenter createSharePresenter) {
        this.presenter = createSharePresenter;
        this.basePresenter = basePresenter;
        mCommonServer = new CommonServer(context);
        this.mContext = context;
    }


    public void getSystemBanner() {
        // The map stays empty; unlike the share or phone lookups, this request takes no token or
        // user id from the cache.
        HashMap map = new HashMap<>();
        mSubscriber=  getSystemBannerSub();
        mCommonServer.getSystemBanner(mSubscriber, map);
    }

    private Subscriber<JsonResponse<SysBannerBean>> getSystemBannerSub() {
        return new RXSubscriber<JsonResponse<SysBannerBean>, SysBannerBean>(basePresenter) {


            @Override
            public void requestNext(SysBannerBean s) {
                // Constructing without a presenter is allowed; the banner data is then discarded.
                if (presenter != null)
                presenter.getSystemBanner(s);
            }
        };
    }
}
