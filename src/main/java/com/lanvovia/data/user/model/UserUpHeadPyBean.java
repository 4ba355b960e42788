package com.lanvovia.data.user.model;

import java.io.Serializable;

/**
 * 企业LOGO上传结果: a non-empty list means success. No field of it is read.
 */
public class UserUpHeadPyBean implements Serializable {
}
