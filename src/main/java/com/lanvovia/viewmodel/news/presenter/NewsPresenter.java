/*
 * Callback receiving the unread message count, delivered as a string.
 */
package com.lanvovia.viewmodel.news.presenter;

/**
 * 未读消息数
 */
public interface NewsPresenter {

    void getNewsNumber(String number);
}
