/*
 * Delivers the share data used to invite a client as one bean.
 */
package com.lanvovia.viewmodel.common.presenter;

import com.lanvovia.data.common.model.ShareDataBean;

/**
 * 邀请客户的分享数据
 */
public interface ShareClientPresenter {

    void onShareData(ShareDataBean shareDataBean);
}
