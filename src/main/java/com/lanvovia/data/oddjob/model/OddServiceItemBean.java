package com.lanvovia.data.oddjob.model;

import java.io.Serializable;

/**
 * 服务列表项
 */
public class OddServiceItemBean implements Serializable {
}
