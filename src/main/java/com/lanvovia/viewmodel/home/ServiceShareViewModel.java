/*
 * Fetches share content for a service and passes it to the share presenter. shareService sends the
 * service id, stores a new subscriber in mSubscriber and calls HomeServer. requestNext forwards
 * the unwrapped list only when it is non-empty, and onError forwards the exception message. The
 * subscriber is created with a null presenter argument, and errors reach the presenter through the
 * overridden onError.
 */
package com.lanvovia.viewmodel.home;

import android.content.Context;

import com.lanvovia.data.home.model.ServiceShareBean;
import com.lanvovia.viewmodel.BaseViewModel;
import com.lanvovia.viewmodel.RXSubscriber;
import com.lanvovia.viewmodel.home.presenter.ShareServicePresenter;
import com.lanvovia.viewmodel.server.HomeServer;

import java.util.HashMap;
import java.util.List;

import okhttp.rx.JsonResponse;

import rx.Subscriber;

/**
 * des:服务分享
 */
public class ServiceShareViewModel extends BaseViewModel {
    private final HomeServer mHomeServer;
    private ShareServicePresenter mShareServicePresenter;

    public ServiceShareViewModel(Context mContext,ShareServicePresenter mShareServicePresenter){
        this.mContext = mContext;
        this.mShareServicePresenter = mShareServicePresenter;
        mHomeServer = new HomeServer(this.mContext);
    }

    public void shareService(String serviceId){
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("serviceId",serviceId);
        this.mSubscriber = this.getSub();
        this.mHomeServer.shareService(mSubscriber,hashMap);
    }

    private Subscriber<JsonResponse<List<ServiceShareBean>>> getSub() {
        return new RXSubscriber<JsonResponse<List<ServiceShareBean>>, List<ServiceShareBean>>(null){

            @Override
            public void requestNext(List<ServiceShareBean> serviceShareBeen) {
                // An empty list is ignored, so the presenter never receives an empty result; a
                // null list would throw NullPointerException on size().
                if(mShareServicePresenter != null && serviceShareBeen.size() > 0) {
                    mShareServicePresenter.shareService(serviceShareBeen);
                }
            }

            @Override
            public void onError(Throwable e) {
                // Only the message string is passed on, and it may be null.
                if(mShareServicePresenter != null){
                    mShareServicePresenter.error(e.getMessage());
                }
            }
        };
    }
}
