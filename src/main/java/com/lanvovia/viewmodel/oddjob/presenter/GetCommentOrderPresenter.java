/*
 * Single-method callback delivering an order's comments as a list of CommentInfoBean.
 */
package com.lanvovia.viewmodel.oddjob.presenter;

import com.lanvovia.data.oddjob.model.CommentInfoBean;

import java.util.List;

/**
 * 订单评价列表回调
 */
public interface GetCommentOrderPresenter {
    void getCommentOrderList(List<CommentInfoBean> list);
}
