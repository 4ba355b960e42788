/*
 * Fetches the hirer workbench's in-progress orders and hands them to the desk presenter.
 * getOddMarketData builds the query from the cached user id, stores a new subscriber in
 * mSubscriber, and passes both to HomeServer; the result list arrives later in requestNext, which
 * forwards it to getHirerDesk.
 */
package com.lanvovia.viewmodel.home;

import android.content.Context;

import com.common.cache.ACache;
import com.lanvovia.data.home.model.OddMarketDoingBean;
import com.lanvovia.viewmodel.BaseViewModel;
import com.lanvovia.viewmodel.RXSubscriber;
import com.lanvovia.viewmodel.home.presenter.OddMarketDeskPresenter;
import com.lanvovia.viewmodel.server.HomeServer;

import java.util.HashMap;
import java.util.List;

import rx.Subscriber;

/**
 * des:工作台
 */
public class OddMarketDeskViewModel extends BaseViewModel {

    private OddMarketDeskPresenter mDeskPresenter;

    private final HomeServer mHomeServer;

    private Context mContext;

    public OddMarketDeskViewModel(Context mContext, OddMarketDeskPresenter mDeskPresenter) {
        this.mDeskPresenter = mDeskPresenter;
        mHomeServer = new HomeServer(mContext);
        this.mContext = mContext;

    }

    /**
     * 雇主工作台查询所有在处理中的订单
     */
    public void getOddMarketData() {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        // The user id is read from ACache on every call, so the query uses whatever id is cached
        // at request time.
        hashMap.put("userId", ACache.get(mContext).getAsString("my_user_id"));
        hashMap.put("status", "20");
        // Page index 0 with page size 200 asks for one page of at most 200 orders; no later page
        // is ever requested.
        hashMap.put("pageSize", "200");
        hashMap.put("pageIndex", "0");
        mSubscriber = getSub();
        this.mHomeServer.getOddMarketTaskingList(mSubscriber, hashMap);
    }

    private Subscriber<List<OddMarketDoingBean>> getSub() {
        // The subscriber is built with null as its presenter argument, unlike the other view
        // models here that pass a BasePresenter.
        return new RXSubscriber<List<OddMarketDoingBean>, List<OddMarketDoingBean>>(null) {

            @Override
            public void requestNext(List<OddMarketDoingBean> dataBeen) {
                mDeskPresenter.getHirerDesk(dataBeen);
            }
        };
    }

}
