/*
 * Receives only the first bean of the list that OddMapInfoViewModel's request returns.
 */
package com.lanvovia.viewmodel.oddjob.presenter;

import com.lanvovia.data.oddjob.model.OddHirerBean;

/**
 * 地图标注的零工详情回调
 */
public interface OddMapInfoPresenter {
    void oddMapInfoData(OddHirerBean oddHirerBean);
}
