/*
 * Sends a cancel request for one reservation order and hands the server's String reply to a
 * CancleReservationServicePresenter. The constructor builds a NewsServer from the Context.
 * goToCancleReservationService then makes a fresh subscriber, keeps it in the inherited
 * mSubscriber field and passes it to NewsServer along with the order id.
 */
package com.lanvovia.viewmodel.news;

import android.content.Context;

import com.lanvovia.viewmodel.BasePresenter;
import com.lanvovia.viewmodel.BaseViewModel;
import com.lanvovia.viewmodel.RXSubscriber;
import com.lanvovia.viewmodel.news.presenter.CancleReservationServicePresenter;
import com.lanvovia.viewmodel.server.NewsServer;

import java.util.HashMap;

import okhttp.rx.JsonResponse;

import rx.Subscriber;

public class CancleReservationServiceViewModel extends BaseViewModel<JsonResponse<String>> {
    private CancleReservationServicePresenter presenter;
    private final NewsServer newsServer;
    private BasePresenter basePresenter;

    public CancleReservationServiceViewModel(Context context, BasePresenter basePresenter, CancleReservationServicePresenter presenter) {
        this.presenter = presenter;
        this.basePresenter = basePresenter;
        newsServer = new NewsServer(context);
        mContext = context;
    }

    public void goToCancleReservationService(String orderdata_id) {
        // The parameter map stays empty; the order id travels as its own argument.
        HashMap<String, String> map = new HashMap<>();
        mSubscriber = getSub();
        newsServer.goToCancleReservationService(mSubscriber, map, orderdata_id);
    }

    private Subscriber<JsonResponse<String>> getSub() {
        return new RXSubscriber<JsonResponse<String>, String>(basePresenter) {
            @Override
            public void requestNext(String s) {
                // The callback presenter may be null, in which case the reply goes nowhere.
                if (presenter != null) {
                    presenter.goToCancleReservationService(s);
                }
            }
        };
    }
}
