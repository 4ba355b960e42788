/*
 * Callback interface through which a SysBannerBean result is delivered.
 */
package com.lanvovia.viewmodel.common.presenter;

import com.lanvovia.data.common.model.SysBannerBean;

public interface GetSystemBannerPresenter {

    void getSystemBanner(SysBannerBean bean);

}
