/*
 * OrderButtnViewModel calls it with the action buttons of one order.
 */
package com.lanvovia.viewmodel.common.presenter;

import com.lanvovia.data.common.model.ActionButtonsBean;

/**
 * 订单当前状态下可操作的按钮
 */
public interface OrderButtnPresenter {

    void onOrderButtnList(ActionButtonsBean buttonsBean);
}
