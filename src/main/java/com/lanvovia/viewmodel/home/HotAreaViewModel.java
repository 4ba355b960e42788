/*
 * Loads the hot-area list from HomeServer and hands it to HotAreaPresenter. getHotAreaList takes
 * no parameters; it stores a new subscriber in the inherited mSubscriber and starts the request.
 * The subscriber's requestNext forwards the list, and RXSubscriber is given the BasePresenter.
 */
package com.lanvovia.viewmodel.home;

import android.content.Context;

import com.lanvovia.data.home.model.HotAreaBean;
import com.lanvovia.viewmodel.BasePresenter;
import com.lanvovia.viewmodel.BaseViewModel;
import com.lanvovia.viewmodel.RXSubscriber;
import com.lanvovia.viewmodel.home.presenter.HotAreaPresenter;
import com.lanvovia.viewmodel.server.HomeServer;

import java.util.HashMap;
import java.util.List;

import okhttp.rx.JsonResponse;

import rx.Subscriber;

/**
 * 热点地区
 */
public class HotAreaViewModel extends BaseViewModel<JsonResponse<List<HotAreaBean>>> {

    private final HomeServer mServer;

    private BasePresenter basePresenter;
    private HotAreaPresenter mHotAreaPresenter;

    public HotAreaViewModel(Context mContext, BasePresenter basePresenter, HotAreaPresenter mHotAreaPresenter){
        this.basePresenter = basePresenter;
        this.mContext = mContext;
        this.mServer = new HomeServer(mContext);
        this.mHotAreaPresenter = mHotAreaPresenter;
    }



    public void getHotAreaList() {
        // The map is sent empty, so the request carries no query fields.
        HashMap<String, String> hashMap = new HashMap<>();

        mSubscriber = getHotAreaSubscriber();
        mServer.getHotAreaList(mSubscriber, hashMap);

    }


    private Subscriber<JsonResponse<List<HotAreaBean>>> getHotAreaSubscriber() {
        return new RXSubscriber<JsonResponse<List<HotAreaBean>>, List<HotAreaBean>>(
                basePresenter) {
            @Override
            public void requestNext(List<HotAreaBean> bean) {
                // mHotAreaPresenter is called without a null check, so it has to be set whenever a
                // result can arrive.
                mHotAreaPresenter.getHotAreaList(bean);
            }
        };
    }
}
