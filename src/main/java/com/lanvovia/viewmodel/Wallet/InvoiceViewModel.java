/*
 * Requests one page of invoice balance entries from WalletServer and forwards the decoded list to
 * InvoicePresenter. The request map holds a page size of 10, the page index, the cached access
 * token and a client type derived from the cached user role. The subscriber is created and stored
 * in mSubscriber before getInvoicBalance is called. The same object is then passed to the server
 * together with the cached user id.
 */
package com.lanvovia.viewmodel.Wallet;

import android.content.Context;
import android.text.TextUtils;

import com.common.cache.ACache;
import com.lanvovia.data.wallet.model.GetInvoiceListBean;
import com.lanvovia.viewmodel.BasePresenter;
import com.lanvovia.viewmodel.BaseViewModel;
import com.lanvovia.viewmodel.RXSubscriber;
import com.lanvovia.viewmodel.Wallet.presenter.InvoicePresenter;
import com.lanvovia.viewmodel.key.UserRole;
import com.lanvovia.viewmodel.server.WalletServer;

import java.util.HashMap;
import java.util.List;

import okhttp.rx.JsonResponse;

import rx.Subscriber;

public class InvoiceViewModel extends BaseViewModel<JsonResponse<List<GetInvoiceListBean>>> {

    private final WalletServer mServer;
    private BasePresenter basePresenter;
    private InvoicePresenter invoicePresenter;

    public InvoiceViewModel(Context context, BasePresenter basePresenter, InvoicePresenter invoicePresenter) {
        this.basePresenter = basePresenter;
        mContext = context;
        mServer = new WalletServer(context);
        this.invoicePresenter = invoicePresenter;
    }

    public void getInvoiceBalance(int currentPage) {
        HashMap<String, String> map = new HashMap<>();
        map.put("pagesize", "10");
        map.put("pageindex", currentPage + "");
        map.put("access_token", ACache.get(mContext).getAsString("access_token"));
        // An empty or missing role string leaves userRole at 0; any other value is parsed, and a
        // non-numeric value makes Integer.parseInt throw NumberFormatException.
        String role = ACache.get(mContext).getAsString("user_role");
        int userRole = 0;
        if (TextUtils.isEmpty(role)) {
            userRole = 0;
        } else {
            userRole = Integer.parseInt(role);
        }
        // Employee and hirer roles send client type "0", and every other value sends "1"; a
        // missing role (0) lands in the "1" branch unless 0 matches one of those two roles.
        if (userRole == UserRole.employee.getRole() || userRole == UserRole.hirer.getRole()) {
            map.put("clienttype", "0");
        } else {
            map.put("clienttype", "1");
        }
        mSubscriber = getMapSubscriber();
        mServer.getInvoicBalance(mSubscriber, map, ACache.get(mContext).getAsString("my_user_id"));

    }

    private Subscriber<JsonResponse<List<GetInvoiceListBean>>> getMapSubscriber() {
        // basePresenter is given to RXSubscriber so the shared base handling has a presenter to
        // work with.
        return new RXSubscriber<JsonResponse<List<GetInvoiceListBean>>, List<GetInvoiceListBean>>(basePresenter) {
            @Override
            public void requestNext(List<GetInvoiceListBean> beans) {
                if (!(beans != null && beans.size() > 0)) {
                }
                // The list reaches the presenter even when it is null or empty, so
                // InvoicePresenter.getDataList has to cope with both.
                invoicePresenter.getDataList(beans);
            }
        };
    }
}
