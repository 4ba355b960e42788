package com.lanvovia.data.wallet.model;

import java.io.Serializable;

/**
 * 根据名称查询银行信息(GET_BANK)的一条结果。没有页面读取它的字段, 故不声明字段;
 * fastjson 解析时忽略服务端送来的键。
 */
public class BankBean implements Serializable {
}
