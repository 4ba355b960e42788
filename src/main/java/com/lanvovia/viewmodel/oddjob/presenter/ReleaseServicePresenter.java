package com.lanvovia.viewmodel.oddjob.presenter;

/**
 * 服务发布和操作回调
 */
public interface ReleaseServicePresenter {
    //发布服务
    void releaseServiceSuccess(String msg);

    //编辑服务
    void editServiceSuccess(String msg);

    //删除服务
    void deleteServiceSuccess(String msg);

    //上架服务
    void groundingServiceSuccess(String msg);

    //下架服务
    void undercarriageServiceSuccess(String msg);
}
