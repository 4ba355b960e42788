package com.lanvovia.data.user.model;

import java.io.Serializable;

/**
 * 上传营业执照结果. No field of it is read.
 */
public class UpOkPyBean implements Serializable {
}
