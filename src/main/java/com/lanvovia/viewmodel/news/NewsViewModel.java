/*
 * Requests the cached user's news count from NewsServer and passes the first string of the reply
 * to NewsPresenter. getNewsNumber and getNews both send through NewsServer.getNewsNumber with a
 * subscriber from getSub. They differ only in whether messageType is included in the map.
 */
package com.lanvovia.viewmodel.news;

import android.content.Context;

import com.common.cache.ACache;
import com.lanvovia.viewmodel.BaseViewModel;
import com.lanvovia.viewmodel.RXSubscriber;
import com.lanvovia.viewmodel.news.presenter.NewsPresenter;
import com.lanvovia.viewmodel.server.NewsServer;

import java.util.HashMap;
import java.util.List;

import okhttp.rx.JsonResponse;

import rx.Subscriber;

public class NewsViewModel extends BaseViewModel {
    private final NewsServer newsServer;
    private NewsPresenter newsPresenter;
    private Context mContext;

    public NewsViewModel(Context context, NewsPresenter newsPresenter) {
        this.newsPresenter = newsPresenter;
        newsServer = new NewsServer(context);
        mContext = context;
    }

    public void getNewsNumber() {
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", ACache.get(mContext).getAsString("my_user_id"));
        mSubscriber = getSub();
        newsServer.getNewsNumber(mSubscriber, map);
    }

    private Subscriber<JsonResponse<List<String>>> getSub() {
        return new RXSubscriber<JsonResponse<List<String>>, List<String>>(null) {
            @Override
            public void requestNext(List<String> result) {
                // Only result.get(0) is read, so the reply must contain at least one string; any
                // further entries are dropped.
                newsPresenter.getNewsNumber(result.get(0));
            }
        };
    }

    /**
     * Follows the same path as getNewsNumber but sends the map {userId, messageType}. The
     * presenter still receives the result through getNewsNumber.
     */
    public void getNews(String messageType) {
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", ACache.get(mContext).getAsString("my_user_id"));
        map.put("messageType", messageType);
        mSubscriber = getSub();
        newsServer.getNewsNumber(mSubscriber, map);
    }


}
