package com.lanvovia.data.wallet.model;

import java.io.Serializable;

/**
 * 旧版按订单开票的更多信息, OrderBillActivity 只声明了这个类型的字段, 没有读取它的内容。
 */
public class OrderBillMoreBean implements Serializable {
}
