/*
 * Single-method callback delivering the negotiated-cancellation details as a list of
 * ProtocolCancelDetailBean.
 */
package com.lanvovia.viewmodel.oddjob.presenter;

import com.lanvovia.data.oddjob.model.ProtocolCancelDetailBean;

import java.util.List;

/**
 * 协商取消协议详情回调
 */
public interface CancelProtocolDetailPresenter {
    void protocolCancelDetail(List<ProtocolCancelDetailBean> beanList);
}
