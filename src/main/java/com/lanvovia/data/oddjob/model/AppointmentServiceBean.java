package com.lanvovia.data.oddjob.model;

import java.io.Serializable;

/**
 * 预约服务的结果
 */
public class AppointmentServiceBean implements Serializable {
}
