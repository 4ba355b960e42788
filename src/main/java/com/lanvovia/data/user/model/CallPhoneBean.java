package com.lanvovia.data.user.model;

import java.io.Serializable;

/**
 * 匿名拨打 / 取消拨打的结果. No field of it is read.
 */
public class CallPhoneBean implements Serializable {
}
