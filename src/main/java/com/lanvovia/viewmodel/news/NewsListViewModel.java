/*
 * Fetches one page of news entries of a given message type for the cached user and passes the
 * returned list to NewsListPresenter. getNewsList assembles the query map and starts
 * NewsServer.getNewsListData. Its subscriber, from getSub, forwards the whole list unchanged.
 */
package com.lanvovia.viewmodel.news;

import android.content.Context;

import com.common.cache.ACache;
import com.lanvovia.data.news.model.NewsOneBean;
import com.lanvovia.viewmodel.BaseViewModel;
import com.lanvovia.viewmodel.RXSubscriber;
import com.lanvovia.viewmodel.news.presenter.NewsListPresenter;
import com.lanvovia.viewmodel.server.NewsServer;

import java.util.HashMap;
import java.util.List;

import okhttp.rx.JsonResponse;

import rx.Subscriber;

public class NewsListViewModel extends BaseViewModel<JsonResponse<List<NewsOneBean>>> {
    private final NewsServer newsServer;
    private NewsListPresenter newsPresenter;
    /**
     * Set by the constructor and read by getNewsList to open the cache.
     */
    private Context mContext;

    public NewsListViewModel(Context context, NewsListPresenter newsPresenter) {
        this.newsPresenter = newsPresenter;
        newsServer = new NewsServer(context);
        mContext = context;
    }

    public void getNewsList(String messageType, int currentPage,String isRead) {
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", ACache.get(mContext).getAsString("my_user_id"));
        map.put("messageType", messageType);
        // The page size is fixed at ten. The caller's page number goes under the minId key as a
        // string, so currentPage 3 is sent as "3".
        map.put("pageSize","10");
        map.put("minId",currentPage+"");
        map.put("isRead",isRead);
        mSubscriber = getSub();
        newsServer.getNewsListData(mSubscriber, map);
    }

    private Subscriber<JsonResponse<List<NewsOneBean>>> getSub() {
        return new RXSubscriber<JsonResponse<List<NewsOneBean>>, List<NewsOneBean>>(null) {
            @Override
            public void requestNext(List<NewsOneBean> newsOneBeanList) {
                // newsPresenter is called without a null check, so the constructor must receive a
                // non-null presenter.
                newsPresenter.getNewsListData(newsOneBeanList);
            }
        };
    }


}
