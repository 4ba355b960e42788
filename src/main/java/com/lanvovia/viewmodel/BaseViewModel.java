package com.lanvovia.viewmodel;

import android.content.Context;

import rx.Subscriber;

/**
 * 描述: ViewModel基类, 持有当前请求的订阅, 页面销毁时取消
 */
public class BaseViewModel<T> {

    protected Context mContext;
    protected Subscriber<T> mSubscriber;

    public void onDestroyView() {
        // Unsubscribing drops the answer of a request still in flight, so no callback reaches a
        // view that is gone.
        if (mSubscriber != null && !mSubscriber.isUnsubscribed()) {
            mSubscriber.unsubscribe();
        }
    }

    public void onDestroy() {
        onDestroyView();
    }
}
