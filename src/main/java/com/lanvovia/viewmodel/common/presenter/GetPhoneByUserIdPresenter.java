/*
 * Delivers the phone lookup result for a user id to its listener as one bean.
 */
package com.lanvovia.viewmodel.common.presenter;

import com.lanvovia.data.common.model.GetPhoneByUserIdBean;

/**
 * 按用户id获取手机号(直接拨打)
 */
public interface GetPhoneByUserIdPresenter {

    void getPhoneByUserId(GetPhoneByUserIdBean getPhoneByUserIdBean);
}
