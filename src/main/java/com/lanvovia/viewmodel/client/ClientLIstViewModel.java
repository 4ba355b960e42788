/*
 * Prepares a paged client-list query for WalletServer. getDataList turns its int page index and
 * type into strings next to a fixed page size of 10, then installs a subscriber typed for a list
 * of ClientListBean whose requestNext does nothing with the result.
 */
package com.lanvovia.viewmodel.client;

import android.content.Context;

import com.lanvovia.data.wallet.model.ClientListBean;
import com.lanvovia.viewmodel.BasePresenter;
import com.lanvovia.viewmodel.BaseViewModel;
import com.lanvovia.viewmodel.RXSubscriber;
import com.lanvovia.viewmodel.server.WalletServer;

import java.util.HashMap;
import java.util.List;

import okhttp.rx.JsonResponse;

import rx.Subscriber;

public class ClientLIstViewModel extends BaseViewModel<JsonResponse<List<ClientListBean>>> {

    private BasePresenter basePresenter;
    private final WalletServer mServer;
    private ClientPresenter clientPresenter;

    public ClientLIstViewModel(Context context, BasePresenter basePresenter, ClientPresenter clientPresenter) {
        this.basePresenter = basePresenter;
        this.mContext = context;
        mServer = new WalletServer(context);
        this.clientPresenter = clientPresenter;
    }

    public void getDataList(int page_index, int dataType) {
        HashMap<String, String> map = new HashMap<>();
        map.put("pageSize", "10");
        // Concatenating with an empty string converts the ints, so page_index 3 and dataType 1
        // become "3" and "1".
        map.put("pageIndex", page_index+"");
        map.put("type", dataType+"");
        mSubscriber = getMapSubscriber();
    }

    private Subscriber<JsonResponse<List<ClientListBean>>> getMapSubscriber() {
        return new RXSubscriber<JsonResponse<List<ClientListBean>>, List<ClientListBean>>(basePresenter) {

            @Override
            public void requestNext(List<ClientListBean> s) {

            }
        };
    }
}
