/*
 * Delivers the picture verification code as a string rather than as an image.
 */
package com.lanvovia.viewmodel.common.presenter;

/**
 * 图形验证码(地址)
 */
public interface SuccessGetPicCodePresenter {

    void getMsgPic(String picData);
}
