package com.lanvovia.data.user.model;

import java.io.Serializable;

/**
 * 身份证识别结果. No field of it is read.
 */
public class IdCard implements Serializable {
}
