package com.lanvovia.data.oddjob.model;

import java.io.Serializable;

/**
 * 地图上的零工标注
 */
public class HirerMapBean implements Serializable {
}
