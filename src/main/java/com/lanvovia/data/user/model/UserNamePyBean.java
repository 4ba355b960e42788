package com.lanvovia.data.user.model;

import java.io.Serializable;

/**
 * 实名验证结果. No field of it is read.
 */
public class UserNamePyBean implements Serializable {
}
