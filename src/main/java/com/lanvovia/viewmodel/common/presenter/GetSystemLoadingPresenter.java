/*
 * Delivers the loading page data to its listener in one bean.
 */
package com.lanvovia.viewmodel.common.presenter;

import com.lanvovia.data.common.model.SysLoadingBean;

/**
 * 获取loading页
 */
public interface GetSystemLoadingPresenter {

    void getSystemLoading(SysLoadingBean sysLoadingBean);
}
