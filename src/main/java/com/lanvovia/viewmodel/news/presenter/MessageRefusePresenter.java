/*
 * Declares one callback, getMessageRefuse, that takes a message id string.
 */
package com.lanvovia.viewmodel.news.presenter;

/**
 * description:消息拒绝
 */

public interface MessageRefusePresenter {
    void getMessageRefuse(String message_id );
}
