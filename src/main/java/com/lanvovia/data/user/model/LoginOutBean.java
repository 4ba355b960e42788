package com.lanvovia.data.user.model;

import java.io.Serializable;

/**
 * 退出登录结果. No field of it is read.
 */
public class LoginOutBean implements Serializable {
}
