/*
 * Delivers the shared service info opened by a QR scan as one bean.
 */
package com.lanvovia.viewmodel.common.presenter;

import com.lanvovia.data.common.model.QrScanShareServiceBean;

/**
 * 扫码打开的分享服务信息
 */
public interface QrScanShareServicePresenter {

    void getShareServiceDate(QrScanShareServiceBean qrScanShareServiceBean);
}
