/*
 * Loads one page of invoicing history and passes it to the InvoiceHistoryPyPresenter.
 * getInvoiceHistory puts page_size and page_index into a string map and derives a client type from
 * the cached role. It then hands the map, the cached user id, invoice_id and the client type to
 * WalletServer.getInvoicHistory.
 */
package com.lanvovia.viewmodel.Wallet;

import android.content.Context;
import android.text.TextUtils;

import com.common.cache.ACache;
import com.lanvovia.data.wallet.model.BillHistoryPyBean;
import com.lanvovia.viewmodel.BasePresenter;
import com.lanvovia.viewmodel.BaseViewModel;
import com.lanvovia.viewmodel.RXSubscriber;
import com.lanvovia.viewmodel.Wallet.presenter.InvoiceHistoryPyPresenter;
import com.lanvovia.viewmodel.key.UserRole;
import com.lanvovia.viewmodel.server.WalletServer;

import java.util.HashMap;
import java.util.List;

import okhttp.rx.JsonResponse;

import rx.Subscriber;

public class InvoiceHistoryPyViewModel extends BaseViewModel<JsonResponse<List<BillHistoryPyBean>>> {

    private final WalletServer mServer;
    private InvoiceHistoryPyPresenter invoicePresenter;
    private BasePresenter basePresenter;

    public InvoiceHistoryPyViewModel(Context context, BasePresenter basePresenter, InvoiceHistoryPyPresenter invoicePresenter) {
        this.basePresenter = basePresenter;
        mContext = context;
        mServer = new WalletServer(context);
        this.invoicePresenter = invoicePresenter;
    }

    public void getInvoiceHistory(int pageIndex, String invoice_id) {
        HashMap<String, String> map = new HashMap<>();
        map.put("page_size", "10");
        // The page number is sent as text, so pageIndex 4 becomes "4", next to a fixed page_size
        // of "10".
        map.put("page_index", pageIndex + "");
        String userRoleText = ACache.get(mContext).getAsString("user_role");
        // A missing or empty role reads as 0; text that is not an integer throws
        // NumberFormatException before any request is made.
        int role = TextUtils.isEmpty(userRoleText) ? 0 : Integer.parseInt(userRoleText);
        String clientType;
        if (role == UserRole.employee.getRole() || role == UserRole.hirer.getRole()) {//雇员 雇主   为0(发薪宝列表)
            clientType="0";
        } else {//其他角色为1
            clientType="1";
        }
        this.mSubscriber = getMapSubscriber();
        // Unlike in the insurance view models, clientType is a separate argument rather than a map
        // entry, so WalletServer decides where it goes in the request.
        mServer.getInvoicHistory(mSubscriber, map,
                ACache.get(mContext).getAsString("my_user_id"), invoice_id,clientType);
    }

    private Subscriber<JsonResponse<List<BillHistoryPyBean>>> getMapSubscriber() {
        return new RXSubscriber<JsonResponse<List<BillHistoryPyBean>>, List<BillHistoryPyBean>>(basePresenter) {
            @Override
            public void requestNext(List<BillHistoryPyBean> beans) {
                invoicePresenter.getDataList(beans);
            }
        };
    }
}
