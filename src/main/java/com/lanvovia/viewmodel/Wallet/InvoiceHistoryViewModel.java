/*
 * Builds the request parameters for one page of bill history and prepares the subscriber that
 * hands each received list of BillHistoryBean to the InvoiceHistoryPresenter. The parameters are
 * the cached user id, a fixed size of 10, a minId of 0 and the requested page number. The
 * subscriber is kept in the inherited mSubscriber field.
 */
package com.lanvovia.viewmodel.Wallet;

import android.content.Context;

import com.common.cache.ACache;
import com.lanvovia.data.wallet.model.BillHistoryBean;
import com.lanvovia.viewmodel.BasePresenter;
import com.lanvovia.viewmodel.BaseViewModel;
import com.lanvovia.viewmodel.RXSubscriber;
import com.lanvovia.viewmodel.Wallet.presenter.InvoiceHistoryPresenter;
import com.lanvovia.viewmodel.server.WalletServer;

import java.util.HashMap;
import java.util.List;

import okhttp.rx.JsonResponse;

import rx.Subscriber;

public class InvoiceHistoryViewModel extends BaseViewModel<JsonResponse<List<BillHistoryBean>>> {

    private final WalletServer mServer;
    /**
     * Passed to RXSubscriber when the subscriber is built, so base handling in RXSubscriber gets
     * this presenter.
     */
    private BasePresenter basePresenter;
    private InvoiceHistoryPresenter invoicePresenter;

    public InvoiceHistoryViewModel(Context context, BasePresenter basePresenter, InvoiceHistoryPresenter invoicePresenter) {
        this.basePresenter = basePresenter;
        mContext = context;
        mServer = new WalletServer(context);
        this.invoicePresenter = invoicePresenter;
    }

    public void getInvoiceHistory(int currentPage) {
        HashMap<String, String> map = new HashMap<>();
        // The user id is read from ACache under the key "my_user_id" and stored as the "userId"
        // entry.
        map.put("userId", ACache.get(mContext).getAsString("my_user_id"));
        map.put("size", "10");
        map.put("minId", "0");
        // The page number is turned into text by string concatenation, so page 3 becomes "3".
        map.put("pageNumber", currentPage + "");
        mSubscriber = getMapSubscriber();

    }

    private Subscriber<JsonResponse<List<BillHistoryBean>>> getMapSubscriber() {
        // RXSubscriber unwraps the JsonResponse, and requestNext receives only the inner list,
        // which is forwarded to the presenter unchanged.
        return new RXSubscriber<JsonResponse<List<BillHistoryBean>>, List<BillHistoryBean>>(basePresenter) {
            @Override
            public void requestNext(List<BillHistoryBean> beans) {
                invoicePresenter.getDataList(beans);
            }
        };
    }
}
