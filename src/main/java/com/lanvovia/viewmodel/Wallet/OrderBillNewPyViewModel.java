package com.lanvovia.viewmodel.Wallet;

import android.content.Context;

import com.lanvovia.viewmodel.BasePresenter;
import com.lanvovia.viewmodel.BaseViewModel;
import com.lanvovia.viewmodel.RXSubscriber;
import com.lanvovia.viewmodel.Wallet.presenter.OrderBillNewPyPresenter;
import com.lanvovia.viewmodel.server.WalletServer;

import java.util.HashMap;
import java.util.List;

import okhttp.rx.JsonResponse;

import rx.Subscriber;

//新增开票请求model
public class OrderBillNewPyViewModel extends BaseViewModel<JsonResponse<List<String>>> {
    private final WalletServer mServer;
    private BasePresenter basePresenter;
    private OrderBillNewPyPresenter orderBillNewPresenter;

    public OrderBillNewPyViewModel(Context mContext, BasePresenter basePresenter, OrderBillNewPyPresenter presenter) {
        this.basePresenter = basePresenter;
        this.mContext = mContext;
        mServer = new WalletServer(mContext);
        this.orderBillNewPresenter = presenter;

    }

    /**
     * The caller's map is passed unchanged to getOrderBillNew: the screen has already put the
     * token, user id, clienttype, the invoice fields and the MD5 of the pay password in it.
     */
    public void NewOrderBIll(HashMap<String, String> map) {
        mSubscriber = getMapSubscriber();
        mServer.getOrderBillNew(mSubscriber, map);
    }


    private Subscriber<JsonResponse<List<String>>> getMapSubscriber() {
        Subscriber<JsonResponse<List<String>>> subscriber = new RXSubscriber<JsonResponse<List<String>>, List<String>>(basePresenter) {
            @Override
            public void requestNext(List<String> strings) {
                // A refused request arrives as an error through basePresenter, so reaching here
                // means the invoice request was accepted. The first item, if any, is passed on.
                if (orderBillNewPresenter != null) {
                    orderBillNewPresenter.newOrderBillSuccess(strings != null && strings.size() > 0 ? strings.get(0) : "");
                }
            }
        };
        return subscriber;
    }

}
