package com.lanvovia.data.user.model;

import java.io.Serializable;

/**
 * 用户信息 of the older API. The server answers UserInfoDataPyBean, which extends it; no field of
 * it is read here, IncSettingActivity passes it on as an Intent extra.
 */
public class UserInfoDataBean implements Serializable {
}
