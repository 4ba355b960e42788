/*
 * Callback receiving the message list as NewsOneBean items once the request returns.
 */
package com.lanvovia.viewmodel.news.presenter;

import com.lanvovia.data.news.model.NewsOneBean;

import java.util.List;

/**
 * 消息列表
 */
public interface NewsListPresenter {

    void getNewsListData(List<NewsOneBean> newsOneBeans);
}
