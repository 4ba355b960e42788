/*
 * Requests the news entries of one message type for the cached user and forwards a single entry to
 * NewsOnePresenter. getNews builds a map of userId and messageType and calls NewsServer.getNewsOne
 * with a subscriber from getSub. The list is reduced to one item inside that subscriber's
 * requestNext.
 */
package com.lanvovia.viewmodel.news;

import android.content.Context;

import com.common.cache.ACache;
import com.lanvovia.data.news.model.NewsOneBean;
import com.lanvovia.viewmodel.BaseViewModel;
import com.lanvovia.viewmodel.RXSubscriber;
import com.lanvovia.viewmodel.news.presenter.NewsOnePresenter;
import com.lanvovia.viewmodel.server.NewsServer;

import java.util.HashMap;
import java.util.List;

import okhttp.rx.JsonResponse;

import rx.Subscriber;

public class NewsOneViewModel extends BaseViewModel<JsonResponse<List<NewsOneBean>>> {
    private final NewsServer newsServer;
    private NewsOnePresenter newsPresenter;
    /**
     * Set by the constructor; getNews uses it to reach ACache for the user id.
     */
    private Context mContext;

    public NewsOneViewModel(Context context, NewsOnePresenter newsPresenter) {
        this.newsPresenter = newsPresenter;
        newsServer = new NewsServer(context);
        mContext = context;
    }

    public void getNews(String messageType) {
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", ACache.get(mContext).getAsString("my_user_id"));
        map.put("messageType", messageType);
        // Each call replaces the inherited mSubscriber with a fresh subscriber before the request
        // starts, so the field follows the latest call.
        mSubscriber = getSub();
        newsServer.getNewsOne(mSubscriber, map);
    }

    private Subscriber<JsonResponse<List<NewsOneBean>>> getSub() {
        return new RXSubscriber<JsonResponse<List<NewsOneBean>>, List<NewsOneBean>>(null) {
            @Override
            public void requestNext(List<NewsOneBean> newsOneBeanList) {
                // Only the first element reaches the presenter; an empty reply is ignored.
                if (newsOneBeanList.isEmpty()) {
                    return;
                }
                newsPresenter.getNewsOne(newsOneBeanList.get(0));
            }
        };
    }


}
