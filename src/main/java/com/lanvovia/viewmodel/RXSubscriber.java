package com.lanvovia.viewmodel;

/**
 * 描述: 默认不关心响应码的订阅者, 子类只需实现 requestNext
 */
public abstract class RXSubscriber<T, M> extends BaseSubscrlber<T, M> {

    public RXSubscriber(BasePresenter presenter) {
        super(presenter);
    }

    @Override
    public void requestNextCode(Object code) {
    }
}
