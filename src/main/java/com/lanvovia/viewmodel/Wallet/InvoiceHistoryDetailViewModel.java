/*
 * Fetches the detail entries for one invoice in batches and passes each batch to the
 * InvoiceHistoryDetailPresenter. getInvoiceHistoryDetail sends the invoice id, a batch size of 30
 * and a minId value to WalletServer.getInvoicHistoryDetail. Unlike its sibling view models, it
 * reads nothing from ACache, so no token or user id is added here.
 */
package com.lanvovia.viewmodel.Wallet;

import android.content.Context;

import com.lanvovia.data.wallet.model.BillDetailListBean;
import com.lanvovia.viewmodel.BasePresenter;
import com.lanvovia.viewmodel.BaseViewModel;
import com.lanvovia.viewmodel.RXSubscriber;
import com.lanvovia.viewmodel.Wallet.presenter.InvoiceHistoryDetailPresenter;
import com.lanvovia.viewmodel.server.WalletServer;

import java.util.HashMap;
import java.util.List;

import okhttp.rx.JsonResponse;

import rx.Subscriber;

public class InvoiceHistoryDetailViewModel extends BaseViewModel<JsonResponse<List<BillDetailListBean>>> {

    private final WalletServer mServer;
    private InvoiceHistoryDetailPresenter invoicePresenter;
    private BasePresenter basePresenter;

    public InvoiceHistoryDetailViewModel(Context context, BasePresenter basePresenter, InvoiceHistoryDetailPresenter invoicePresenter) {
        this.basePresenter = basePresenter;
        mContext = context;
        mServer = new WalletServer(context);
        this.invoicePresenter = invoicePresenter;
    }

    public void getInvoiceHistoryDetail(int minId, String invoiceId) {
        HashMap<String, String> map = new HashMap<>();
        map.put("invoiceId", invoiceId);
        map.put("size", "30");
        // Both numbers go out as strings; minId 120 becomes "120".
        map.put("minId", minId + "");
        this.mSubscriber = getMapSubscriber();
        mServer.getInvoicHistoryDetail(mSubscriber, map);
    }

    private Subscriber<JsonResponse<List<BillDetailListBean>>> getMapSubscriber() {
        return new RXSubscriber<JsonResponse<List<BillDetailListBean>>, List<BillDetailListBean>>(basePresenter) {
            @Override
            public void requestNext(List<BillDetailListBean> beans) {
                // Each batch is forwarded as received, null included.
                invoicePresenter.getDataList(beans);
            }
        };
    }
}
