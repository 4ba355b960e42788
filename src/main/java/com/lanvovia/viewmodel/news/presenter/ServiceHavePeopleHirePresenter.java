/*
 * Callback receiving the service order message saying someone has applied to hire.
 */
package com.lanvovia.viewmodel.news.presenter;

import com.lanvovia.data.news.model.ServiceHavePeopleHireBean;

/**
 * 服务单消息（已有人申雇）
 */
public interface ServiceHavePeopleHirePresenter {

    void getServiceHavePeopleHire(ServiceHavePeopleHireBean serviceHavePeopleHireBean);
}
