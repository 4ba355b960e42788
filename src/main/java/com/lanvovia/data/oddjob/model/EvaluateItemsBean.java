package com.lanvovia.data.oddjob.model;

import java.io.Serializable;

/**
 * 评价项
 */
public class EvaluateItemsBean implements Serializable {
}
