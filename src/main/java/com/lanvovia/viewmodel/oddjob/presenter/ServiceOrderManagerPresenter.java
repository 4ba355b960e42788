/*
 * Extends BasePresenter, so one implementer serves as the generic presenter and also receives the
 * list as one ServiceOrderManagerBean.
 */
package com.lanvovia.viewmodel.oddjob.presenter;

import com.lanvovia.data.oddjob.model.ServiceOrderManagerBean;
import com.lanvovia.viewmodel.BasePresenter;

/**
 * 服务订单管理列表回调. 页面把它当作 BasePresenter 交给 ServiceOrderManagerViewModel.
 */
public interface ServiceOrderManagerPresenter extends BasePresenter {
    void getServiceOrderManagerList(ServiceOrderManagerBean bean);
}
