/*
 * Delivers the picture code as a Bitmap and reports whether a code was sent.
 */
package com.lanvovia.viewmodel.common.presenter;

import android.graphics.Bitmap;

/**
 * 图形验证码图片 / 验证码已发送
 */
public interface SuccessGetPicCodePyPresenter {

    void getMsgPic(Bitmap picData);

    void onSendSuccess(boolean success);
}
