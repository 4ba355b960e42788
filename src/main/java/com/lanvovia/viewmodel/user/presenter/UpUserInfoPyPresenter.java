/*
 * Callback contract that delivers the upload's result as plain text.
 */
package com.lanvovia.viewmodel.user.presenter;

/**
 * 上传基本信息
 */
public interface UpUserInfoPyPresenter {
    void upUserInfo(String result);
}
