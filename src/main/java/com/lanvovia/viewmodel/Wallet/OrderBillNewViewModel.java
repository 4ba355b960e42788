package com.lanvovia.viewmodel.Wallet;

import android.content.Context;

import com.lanvovia.viewmodel.BasePresenter;
import com.lanvovia.viewmodel.BaseViewModel;
import com.lanvovia.viewmodel.Wallet.presenter.OrderBillPresenter;

import java.util.List;

import okhttp.rx.JsonResponse;

/**
 * Legacy "按订单开票" model. OrderBillActivity only builds it; the invoice request itself is sent
 * through OrderBillNewPyViewModel, so this model sends nothing.
 */
public class OrderBillNewViewModel extends BaseViewModel<JsonResponse<List<String>>> {
    private BasePresenter basePresenter;
    private OrderBillPresenter orderBillPresenter;

    public OrderBillNewViewModel(Context mContext, BasePresenter basePresenter, OrderBillPresenter presenter) {
        this.basePresenter = basePresenter;
        this.mContext = mContext;
        this.orderBillPresenter = presenter;
    }
}
