/*
 * Loads map markers near a coordinate and passes them to the map presenter. getMapDatas puts the
 * two coordinate strings in a request map, stores a new subscriber in mSubscriber and calls
 * HomeServer. RXSubscriber, given basePresenter, unwraps the JsonResponse to the bean list that
 * requestNext forwards to toMapList.
 */
package com.lanvovia.viewmodel.home;

import android.content.Context;

import com.lanvovia.data.home.model.HomeMapListBean;
import com.lanvovia.viewmodel.BasePresenter;
import com.lanvovia.viewmodel.BaseViewModel;
import com.lanvovia.viewmodel.RXSubscriber;
import com.lanvovia.viewmodel.home.presenter.OddMarketMapPresenter;
import com.lanvovia.viewmodel.server.HomeServer;

import java.util.HashMap;
import java.util.List;

import okhttp.rx.JsonResponse;

import rx.Subscriber;

/**
 * des:零工地图
 */
public class OddMarketMapsViewModel extends BaseViewModel<JsonResponse<List<HomeMapListBean>>> {
    private OddMarketMapPresenter mhirerMapPresenter;
    private BasePresenter basePresenter;
    private HomeServer mHomeServer;

    public OddMarketMapsViewModel(Context mContext, OddMarketMapPresenter mhirerMapPresenter, BasePresenter basePresenter) {
        this.mhirerMapPresenter = mhirerMapPresenter;
        this.basePresenter = basePresenter;
        this.mHomeServer = new HomeServer(mContext);
        this.mContext = mContext;
    }

    /**
     * Both coordinates are sent unchanged as strings; nothing here parses or range-checks them, so
     * the caller must supply them already formatted.
     */
    public void getMapDatas(String xCoordinate, String yCoordinate) {
        HashMap<String, String> messageMap = new HashMap<>();
        messageMap.put("xCoordinate", xCoordinate);
        messageMap.put("yCoordinate", yCoordinate);
        // Each call replaces mSubscriber with a new subscriber before the request, so the field
        // always holds the subscriber of the latest request.
        mSubscriber = getMapSubscriber();
        mHomeServer.getOddMarketMapList(mSubscriber, messageMap);
    }

    private Subscriber<JsonResponse<List<HomeMapListBean>>> getMapSubscriber() {
        return new RXSubscriber<JsonResponse<List<HomeMapListBean>>, List<HomeMapListBean>>(basePresenter) {

            @Override
            public void requestNext(List<HomeMapListBean> beanList) {
                mhirerMapPresenter.toMapList(beanList);
            }
        };
    }
}
