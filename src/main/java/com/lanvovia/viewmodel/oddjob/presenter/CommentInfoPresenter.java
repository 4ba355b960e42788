/*
 * Single-method callback delivering one CommentInfoBean holding the comment list data.
 */
package com.lanvovia.viewmodel.oddjob.presenter;

import com.lanvovia.data.oddjob.model.CommentInfoBean;

/**
 * 评价列表回调
 */
public interface CommentInfoPresenter {
    void getCommentInfoList(CommentInfoBean commentInfoBean);
}
