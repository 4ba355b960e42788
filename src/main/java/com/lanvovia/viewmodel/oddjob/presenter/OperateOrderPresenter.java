package com.lanvovia.viewmodel.oddjob.presenter;

/**
 * 订单操作接口
 */
public interface OperateOrderPresenter {

    /**
     * 删除订单回调
     */
    void onDeleteOrderSuccess(boolean success);

    /**
     * 修改订单回调
     */
    void onModifyOrderSuccess(boolean success);

    /**
     * 上架订单回调
     */
    void onGroundingSuccess(boolean success);

    /**
     * 下架订单回调
     */
    void onUndercarriageSuccess(boolean success);
}
