package com.lanvovia.data.oddjob.model;

import java.io.Serializable;

/**
 * 订单所属零工的信息
 */
public class ServiceListJobinfo implements Serializable {
}
