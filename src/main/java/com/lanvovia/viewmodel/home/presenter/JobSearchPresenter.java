/*
 * Callback receiving the search hint data as one JobSearchBean.
 */
package com.lanvovia.viewmodel.home.presenter;

import com.lanvovia.data.home.model.JobSearchBean;

/**
 * 描述：搜索提示的接口回调
 */
public interface JobSearchPresenter {
    void getJobSearchHintList(JobSearchBean jobSearchBean);
}
