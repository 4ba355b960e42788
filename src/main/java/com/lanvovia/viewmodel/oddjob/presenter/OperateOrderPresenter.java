package com.lanvovia.viewmodel.oddjob.presenter;

/**
 * 订单操作接口
 */
public interface OperateOrderPresenter {

    /**
     * 删除订单回调
     */
    void onDeleteOrderSuccess(boolean isPullToLoadMore);

    /**
     * 修改订单回调
     */
    void onModifyOrderSuccess(boolean isPullToLoadMore);

    /**
     * 上架订单回调
     */
    void onGroundingSuccess(boolean isPullToLoadMore);

    /**
     * 下架订单回调
     */
    void onUndercarriageSuccess(boolean isPullToLoadMore);
}
