/*
 * Delivers share data for a task as one bean, the same type that client sharing uses.
 */
package com.lanvovia.viewmodel.common.presenter;

import com.lanvovia.data.common.model.ShareDataBean;

/**
 * 分享任务信息
 */
public interface SharePresenter {

    void onShareData(ShareDataBean shareDataBean);
}
