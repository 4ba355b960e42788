/*
 * Callback invoked after a message is marked read, receiving a NewsOneBean.
 */
package com.lanvovia.viewmodel.news.presenter;

import com.lanvovia.data.news.model.NewsOneBean;

/**
 * 标记消息已读
 */
public interface NewsReadPresenter {

    void getNewsOne(NewsOneBean newsOneBean);
}
