/*
 * Pairs a code with display text for one selectable review tag; both are strings stored as given
 * and null until set.
 */
package com.lanvovia.data.oddjob.model;

import java.io.Serializable;

/**
 * 评价项: 评价页上可勾选的一条印象标签, 如 "准时到岗"
 */
public class EvaluateItemsBean implements Serializable {
    private String itemCode; //评价项编码, 提交评价时回传
    private String itemName; //显示的文字

    public String getItemCode() {
        return itemCode;
    }

    public void setItemCode(String itemCode) {
        this.itemCode = itemCode;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }
}
