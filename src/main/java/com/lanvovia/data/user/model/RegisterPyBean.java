package com.lanvovia.data.user.model;

import java.io.Serializable;

/**
 * 注册结果. No field of it is read: the app logs in with the entered phone and password.
 */
public class RegisterPyBean implements Serializable {
}
