/*
 * Loads a single news entry by id for the cached user and forwards it to NewsReadPresenter.
 * getNewsRead starts two NewsServer requests in order, getNewsNumber and then getNewsRead. Only
 * the second has a subscriber that reaches the presenter. That subscriber, from getSub, takes the
 * first element of the returned list.
 */
package com.lanvovia.viewmodel.news;

import android.content.Context;

import com.common.cache.ACache;
import com.lanvovia.data.news.model.NewsOneBean;
import com.lanvovia.viewmodel.BaseViewModel;
import com.lanvovia.viewmodel.RXSubscriber;
import com.lanvovia.viewmodel.news.presenter.NewsReadPresenter;
import com.lanvovia.viewmodel.server.NewsServer;

import java.util.HashMap;
import java.util.List;

import okhttp.rx.JsonResponse;

import rx.Subscriber;

public class NewsReadViewModel extends BaseViewModel<JsonResponse<List<NewsOneBean>>> {
    private final NewsServer newsServer;
    private NewsReadPresenter newsPresenter;
    private Context mContext;

    public NewsReadViewModel(Context context, NewsReadPresenter newsPresenter) {
        this.newsPresenter = newsPresenter;
        newsServer = new NewsServer(context);
        mContext = context;
    }

    /**
     * Both requests receive the same map of userId and id; the count reply is not read.
     */
    public void getNewsRead(String id) {
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", ACache.get(mContext).getAsString("my_user_id"));
        map.put("id", id);
        mSubscriber = getSub();
        // The count request gets its own anonymous RXSubscriber with no requestNext override. It
        // is not stored in mSubscriber, which keeps the subscriber for the read request.
        newsServer.getNewsNumber(new RXSubscriber<JsonResponse<List<String>>, List<String>>(null) {
        }, map);
        newsServer.getNewsRead(mSubscriber, map);
    }

    private Subscriber<JsonResponse<List<NewsOneBean>>> getSub() {
        return new RXSubscriber<JsonResponse<List<NewsOneBean>>, List<NewsOneBean>>(null) {
            @Override
            public void requestNext(List<NewsOneBean> newsBeanList) {
                // The list must hold at least one entry, because get(0) on an empty list throws
                // IndexOutOfBoundsException.
                newsPresenter.getNewsOne(newsBeanList.get(0));
            }
        };
    }


}
