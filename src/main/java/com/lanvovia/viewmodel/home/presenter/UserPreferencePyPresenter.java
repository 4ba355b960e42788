/*
 * Single callback that receives the PreferencePyBean carrying dropdown options for each preference
 * type.
 */
package com.lanvovia.viewmodel.home.presenter;

import com.lanvovia.data.home.model.PreferencePyBean;

/**
 * 描述：获取用户偏好能力下的每个类型下拉框之后的回调
 */

public interface UserPreferencePyPresenter {
    void getDictionary(PreferencePyBean preferencePyBean);
}
