/*
 * Asks the server to delete one reservation order for a given role and passes the String reply to
 * a DeleteReservationServicePresenter. goToDeleteReservationService puts delete_role in the
 * parameter map and replaces mSubscriber with a new subscriber from getSub. It then calls
 * NewsServer with the map and the order id, which is not placed in the map.
 */
package com.lanvovia.viewmodel.news;

import android.content.Context;

import com.lanvovia.viewmodel.BasePresenter;
import com.lanvovia.viewmodel.BaseViewModel;
import com.lanvovia.viewmodel.RXSubscriber;
import com.lanvovia.viewmodel.news.presenter.DeleteReservationServicePresenter;
import com.lanvovia.viewmodel.server.NewsServer;

import java.util.HashMap;

import okhttp.rx.JsonResponse;

import rx.Subscriber;

public class DeleteReservationServiceViewModel extends BaseViewModel<JsonResponse<String>> {
    private DeleteReservationServicePresenter presenter;
    private BasePresenter basePresenter;
    private final NewsServer newsServer;

    public DeleteReservationServiceViewModel(Context context, BasePresenter basePresenter, DeleteReservationServicePresenter presenter) {
        this.presenter = presenter;
        this.basePresenter = basePresenter;
        newsServer = new NewsServer(context);
        mContext = context;
    }

    public void goToDeleteReservationService(final String orderdata_id, final String delete_role) {
        HashMap<String,String> hashMap = new HashMap<>();
        // delete_role is stored as given, and HashMap accepts a null value here without error.
        hashMap.put("delete_role",delete_role);
        mSubscriber = getSub();
        newsServer.goToDeleteReservationService(mSubscriber, hashMap, orderdata_id);
    }

    private Subscriber<JsonResponse<String>> getSub() {
        return new RXSubscriber<JsonResponse<String>, String>(basePresenter) {
            @Override
            public void requestNext(String s) {
                // Nothing is forwarded when no presenter was supplied.
                if (presenter != null) {
                    presenter.goToDeleteReservationService(s);
                }
            }
        };
    }
}
