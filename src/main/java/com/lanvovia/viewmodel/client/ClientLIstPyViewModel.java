/*
 * Requests one page of the client list from WalletServer and hands the List of ClientListPyBean to
 * ClientPresenter.getDataList. The request carries the cached access token and user id, plus a
 * client type derived from the cached user role. It also sends the caller's invite type and page
 * index and a fixed page size.
 */
package com.lanvovia.viewmodel.client;

import android.content.Context;
import android.text.TextUtils;

import com.common.cache.ACache;
import com.lanvovia.data.wallet.model.ClientListPyBean;
import com.lanvovia.viewmodel.BasePresenter;
import com.lanvovia.viewmodel.BaseViewModel;
import com.lanvovia.viewmodel.RXSubscriber;
import com.lanvovia.viewmodel.key.UserRole;
import com.lanvovia.viewmodel.server.WalletServer;

import java.util.HashMap;
import java.util.List;

import okhttp.rx.JsonResponse;

import rx.Subscriber;

public class ClientLIstPyViewModel extends BaseViewModel<JsonResponse<List<ClientListPyBean>>> {

    private BasePresenter basePresenter;
    private final WalletServer mServer;
    private ClientPresenter clientPresenter;

    public ClientLIstPyViewModel(Context context, BasePresenter basePresenter, ClientPresenter clientPresenter) {
        this.basePresenter = basePresenter;
        this.mContext = context;
        mServer = new WalletServer(context);
        this.clientPresenter = clientPresenter;
    }

    public void getDataList(String page_index, String dataType) {
        HashMap<String, String> map = new HashMap<>();
        map.put("access_token", ACache.get(mContext).getAsString("access_token"));
        String role = ACache.get(mContext).getAsString("user_role");
        // An empty or missing cached role counts as 0; a non-numeric value makes Integer.parseInt
        // throw NumberFormatException before any request is sent.
        int roleInt;
        if (TextUtils.isEmpty(role)) {
            roleInt = 0;
        } else {
            roleInt = Integer.parseInt(role);
        }
        // Employee and hirer roles are sent as client type 0; every other role, including the
        // default 0 unless it matches one of them, is sent as 1.
        if (roleInt == UserRole.employee.getRole() || roleInt == UserRole.hirer.getRole()) {
            map.put("clienttype", "0");
        } else {
            map.put("clienttype", "1");
        }
        map.put("invite_type", dataType);
        // Page size is fixed at 10 whatever the caller passes; page_index is sent unchanged as the
        // caller's string.
        map.put("page_size", "10");
        map.put("page_index", page_index);
        mSubscriber = getMapSubscriber();
        mServer.getClientDataList(mSubscriber, map, ACache.get(mContext).getAsString("my_user_id"));
    }

    private Subscriber<JsonResponse<List<ClientListPyBean>>> getMapSubscriber() {
        return new RXSubscriber<JsonResponse<List<ClientListPyBean>>, List<ClientListPyBean>>(basePresenter) {

            @Override
            public void requestNext(List<ClientListPyBean> s) {
                // The list is forwarded as received, with no null or empty check.
                clientPresenter.getDataList(s);
            }
        };
    }
}
