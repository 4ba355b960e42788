/*
 * Sends a refusal for the reservation service order identified by orderNo and passes the server's
 * String reply to RefuseReservationServicePresenter. goToRefuseReservationService hands NewsServer
 * an empty parameter map together with the order number. The subscriber from
 * getRefuseReservationSub is built around basePresenter and forwards the result only when a
 * presenter was supplied.
 */
package com.lanvovia.viewmodel.news;

import android.content.Context;

import com.lanvovia.viewmodel.BasePresenter;
import com.lanvovia.viewmodel.BaseViewModel;
import com.lanvovia.viewmodel.RXSubscriber;
import com.lanvovia.viewmodel.news.presenter.RefuseReservationServicePresenter;
import com.lanvovia.viewmodel.server.NewsServer;

import java.util.HashMap;

import okhttp.rx.JsonResponse;

import rx.Subscriber;

/**
 * 拒绝预约服务
 */
public class RefuseReservationServiceViewModel extends BaseViewModel<JsonResponse<String>> {
    private final NewsServer newsServer;
    private RefuseReservationServicePresenter presenter;
    private BasePresenter basePresenter;

    //拒绝预约服务单
    public RefuseReservationServiceViewModel(Context context, BasePresenter basePresenter, RefuseReservationServicePresenter presenter) {
        this.presenter = presenter;
        this.basePresenter = basePresenter;
        newsServer = new NewsServer(context);
        mContext = context;
    }

    public void goToRefuseReservationService(String orderNo) {
        // The map stays empty, so no user id or token from ACache is added. The order number
        // travels as a separate argument.
        HashMap<String, String> map = new HashMap<>();
        mSubscriber = getRefuseReservationSub();
        newsServer.goToRefuseReservationService(mSubscriber, map, orderNo);
    }

    private rx.Subscriber<JsonResponse<String>> getRefuseReservationSub() {
        return new RXSubscriber<JsonResponse<String>, String>(basePresenter) {
            @Override
            public void requestNext(String s) {
                // presenter may be null, in which case the reply is not passed on.
                if (presenter != null) {
                    presenter.goToRefuseReservationService(s);
                }
            }
        };
    }


}
