package com.lanvovia.data.wallet.model;

import java.io.Serializable;

/**
 * 开票详细(INVOICE_BILL_DETAILS)的一条记录。唯一的使用者 InvoiceHistoryDetailViewModel
 * 只把列表交给 presenter, 没有读取字段, 故不声明字段。
 */
public class BillDetailListBean implements Serializable {
}
