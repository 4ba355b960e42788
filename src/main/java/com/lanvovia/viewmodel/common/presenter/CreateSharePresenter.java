/*
 * Passes the generated share-link data to its listener as one bean.
 */
package com.lanvovia.viewmodel.common.presenter;

import com.lanvovia.data.common.model.CreateShareBean;

/**
 * 生成分享页链接
 */
public interface CreateSharePresenter {

    void getCreateShareLink(CreateShareBean createShareBean);
}
