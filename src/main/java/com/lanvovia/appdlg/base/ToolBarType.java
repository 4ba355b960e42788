package com.lanvovia.appdlg.base;

/**
 * 描述: 页面标题栏样式
 */
public enum ToolBarType {
    //带返回键和标题的标题栏
    Default,
    //无标题栏
    NO
}
