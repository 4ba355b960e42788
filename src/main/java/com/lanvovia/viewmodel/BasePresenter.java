/*
 * Five callbacks split a request into start, completion, a message, an error and a login error.
 */
package com.lanvovia.viewmodel;

/**
 * 描述: 请求过程回调, BaseSubscrlber 在请求的各个阶段通知它
 */
public interface BasePresenter {

    void requestStart();

    void requestComplete();

    void requestNext(String msg);

    void requestError(String msg);

    void logInError();
}
