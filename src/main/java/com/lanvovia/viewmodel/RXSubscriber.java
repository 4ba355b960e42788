/*
 * Both response callbacks get empty bodies, so a subclass overrides only the one it needs and the
 * other is silently ignored.
 */
package com.lanvovia.viewmodel;

/**
 * 描述: 常用订阅者, 子类只实现关心的回调: 响应数据(requestNext)或响应码(requestNextCode)
 */
public abstract class RXSubscriber<T, M> extends BaseSubscrlber<T, M> {

    public RXSubscriber(BasePresenter presenter) {
        super(presenter);
    }

    @Override
    public void requestNext(M model) {
    }

    @Override
    public void requestNextCode(Object code) {
    }
}
