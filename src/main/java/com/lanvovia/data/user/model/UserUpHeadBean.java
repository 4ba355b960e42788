package com.lanvovia.data.user.model;

import java.io.Serializable;

/**
 * 上传头像结果 of the older API. No field of it is read.
 */
public class UserUpHeadBean implements Serializable {
}
