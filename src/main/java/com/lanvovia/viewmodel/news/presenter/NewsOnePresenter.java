/*
 * Callback receiving the latest single message as a NewsOneBean.
 */
package com.lanvovia.viewmodel.news.presenter;

import com.lanvovia.data.news.model.NewsOneBean;

/**
 * 最新一条消息
 */
public interface NewsOnePresenter {

    void getNewsOne(NewsOneBean newsOneBean);
}
