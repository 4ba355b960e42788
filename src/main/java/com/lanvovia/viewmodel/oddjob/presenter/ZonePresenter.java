package com.lanvovia.viewmodel.oddjob.presenter;

import com.lanvovia.data.oddjob.model.ZoneListDataBean;

/**
 * 工作地址回调
 */
public interface ZonePresenter {
    //地址列表
    void getZoneList(ZoneListDataBean zoneListDataBean);

    //新增或编辑成功
    void addOrSaveZoneSuccess(String result);

    //删除成功
    void deleteZoneSuccess(String result);
}
