package com.lanvovia.data.wallet.model;

import java.io.Serializable;

/**
 * 旧版开票历史的一条记录(InvoiceHistoryViewModel, 该请求从未发出)。没有读取的字段。
 */
public class BillHistoryBean implements Serializable {
}
