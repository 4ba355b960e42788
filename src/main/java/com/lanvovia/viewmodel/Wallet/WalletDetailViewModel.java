/*
 * Prepares a paged bill list query for the cached user, together with a subscriber that forwards
 * results to WalletDetailPresenter. getInvoiceBalance fills a map with the cached user id, a page
 * size of 10, the bill status and the page number. It then stores a new subscriber from
 * getMapSubscriber in mSubscriber. That subscriber passes whatever list it receives on to
 * getDataList.
 */
package com.lanvovia.viewmodel.Wallet;

import android.content.Context;

import com.common.cache.ACache;
import com.lanvovia.data.wallet.model.WalletListBean;
import com.lanvovia.viewmodel.BasePresenter;
import com.lanvovia.viewmodel.BaseViewModel;
import com.lanvovia.viewmodel.RXSubscriber;
import com.lanvovia.viewmodel.Wallet.presenter.WalletDetailPresenter;
import com.lanvovia.viewmodel.server.WalletServer;

import java.util.HashMap;
import java.util.List;

import okhttp.rx.JsonResponse;

import rx.Subscriber;

//查询流水model
public class WalletDetailViewModel extends BaseViewModel<JsonResponse<List<WalletListBean>>> {
    private final WalletServer mServer;
    private BasePresenter basePresenter;
    private WalletDetailPresenter walletDetailPresenter;

    public WalletDetailViewModel(Context mContext, BasePresenter basePresenter, WalletDetailPresenter walletPresenter) {
        this.basePresenter = basePresenter;
        this.mContext = mContext;
        mServer = new WalletServer(mContext);
        this.walletDetailPresenter = walletPresenter;


    }

    /**
     * The page number is turned into a string by concatenation, so currentPage 3 becomes
     * pageNumber "3". billStatus is stored unchanged as status.
     */
    public void getInvoiceBalance(int currentPage, String billStatus) {
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", ACache.get(mContext).getAsString("my_user_id"));
        map.put("pageSize", 10 + "");
        map.put("minId", "0");
        map.put("status", billStatus);
        map.put("isPossessInvoice", "");
        map.put("pageNumber", currentPage + "");
        mSubscriber = getMapSubscriber();

    }


    private Subscriber<JsonResponse<List<com.lanvovia.data.wallet.model.WalletListBean>>> getMapSubscriber() {
        Subscriber<JsonResponse<List<com.lanvovia.data.wallet.model.WalletListBean>>> subscriber = new RXSubscriber<JsonResponse<List<com.lanvovia.data.wallet.model.WalletListBean>>, List<WalletListBean>>(basePresenter) {
            @Override
            public void requestNext(List<WalletListBean> walletBeans) {
                if (walletBeans != null && walletBeans.size() > 0) {
                }
                // getDataList runs for every delivery, even when the list is null or empty.
                walletDetailPresenter.getDataList(walletBeans);
            }
        };
        return subscriber;
    }

}
