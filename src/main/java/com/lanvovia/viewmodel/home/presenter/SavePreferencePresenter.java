/*
 * Single callback that receives a String message after user preferences are saved.
 */
package com.lanvovia.viewmodel.home.presenter;

/**
 * 描述：保存用户偏好之后的接口回调
 */

public interface SavePreferencePresenter {
    void savePreferenceSuccess(String msg);
}
