/*
 * Loads one service's details by id and passes them to the detail presenter. serviceDetail gives
 * HomeServer an empty parameter map plus the id, with a new subscriber stored in mSubscriber. That
 * subscriber, built with basePresenter, unwraps the JsonResponse, and requestNext forwards the
 * ServiceDetailBean.
 */
package com.lanvovia.viewmodel.home;

import android.content.Context;

import com.lanvovia.data.home.model.ServiceDetailBean;
import com.lanvovia.viewmodel.BasePresenter;
import com.lanvovia.viewmodel.BaseViewModel;
import com.lanvovia.viewmodel.RXSubscriber;
import com.lanvovia.viewmodel.home.presenter.ServiceDetailPersenter;
import com.lanvovia.viewmodel.server.HomeServer;

import java.util.HashMap;

import okhttp.rx.JsonResponse;

import rx.Subscriber;

/**
 * des:服务详情页
 */
public class ServiceDetailViewModel extends BaseViewModel<JsonResponse<ServiceDetailBean>> {
    private final HomeServer mHomeServer;
    private ServiceDetailPersenter mServiceDetailPersenter;
    private BasePresenter basePresenter;

    public ServiceDetailViewModel(Context mContext, ServiceDetailPersenter serviceDetailPersenter,BasePresenter basePresenter) {
        this.mServiceDetailPersenter = serviceDetailPersenter;
        this.mContext = mContext;
        this.basePresenter = basePresenter;
        mHomeServer = new HomeServer(this.mContext);
    }

    public void serviceDetail(String id) {
        // The map stays empty; the id travels to HomeServer as a separate argument instead.
        HashMap<String, String> hashMap = new HashMap<>();
        this.mSubscriber = getSub();
        this.mHomeServer.serviceDetail(mSubscriber,hashMap,id);
    }

    public Subscriber<JsonResponse<ServiceDetailBean>> getSub() {
        return new RXSubscriber<JsonResponse<ServiceDetailBean>, ServiceDetailBean>(basePresenter){

            @Override
            public void requestNext(ServiceDetailBean serviceDetailBean) {
                // With no detail presenter the result is dropped silently instead of throwing.
                if (mServiceDetailPersenter != null) {
                    mServiceDetailPersenter.serviceDetail(serviceDetailBean);
                }
            }
        };
    }
}
