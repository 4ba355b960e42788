/*
 * Callback receiving a string list after a job condition is added.
 */
package com.lanvovia.viewmodel.home.presenter;

import java.util.List;

/**
 * 描述：添加求职条件之后的接口回调
 */
public interface AddJobConditionPresenter {
    void getAddJobCondition(List<String> addJobBeen);
}
