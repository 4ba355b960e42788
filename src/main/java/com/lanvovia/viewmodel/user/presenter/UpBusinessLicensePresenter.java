/*
 * Callback contract with two results: an UpOkBean and a plain-text answer.
 */
package com.lanvovia.viewmodel.user.presenter;

import com.lanvovia.data.user.model.UpOkBean;

/**
 * 上传营业执照 (旧接口)
 */
public interface UpBusinessLicensePresenter {
    void getBusinessLicenseInfo(UpOkBean upOkBean);

    void getUploadBusinessLicense(String result);
}
