/*
 * Callback receiving the server's result string after a message is deleted.
 */
package com.lanvovia.viewmodel.news.presenter;

/**
 * 消息删除
 */
public interface MessageDeletePresenter {

    void getMessageDelete(String result);
}
