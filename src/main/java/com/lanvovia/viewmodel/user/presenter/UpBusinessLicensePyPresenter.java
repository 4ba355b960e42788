package com.lanvovia.viewmodel.user.presenter;

import com.lanvovia.data.user.model.UpOkPyBean;

/**
 * 上传营业执照
 */
public interface UpBusinessLicensePyPresenter {
    /**
     * Receives the first item of the answer list.
     */
    void getBusinessLicenseInfo(UpOkPyBean upOkPyBean);
}
