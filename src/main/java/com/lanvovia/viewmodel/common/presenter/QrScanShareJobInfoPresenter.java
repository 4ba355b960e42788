/*
 * Delivers the shared job info opened by a QR scan as one bean.
 */
package com.lanvovia.viewmodel.common.presenter;

import com.lanvovia.data.common.model.QrScanShareJobInfoBean;

/**
 * 扫码打开的分享任务信息
 */
public interface QrScanShareJobInfoPresenter {

    void getShareJobInfoDate(QrScanShareJobInfoBean qrScanShareJobInfoBean);
}
