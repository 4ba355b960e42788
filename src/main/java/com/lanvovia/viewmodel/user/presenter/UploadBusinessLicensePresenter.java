package com.lanvovia.viewmodel.user.presenter;

/**
 * 营业执照认证信息提交结果
 */
public interface UploadBusinessLicensePresenter {
    /**
     * Receives true only when the answer code is exactly "SUCCESS".
     */
    void getIsSucess(boolean isSucess);
}
