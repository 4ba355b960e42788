package com.lanvovia.data.user.model;

import java.io.Serializable;

/**
 * 用户信息 of the older API. No field of it is read; IncSettingActivity passes it on as an Intent
 * extra.
 */
public class UserInfoDataBean implements Serializable {
}
