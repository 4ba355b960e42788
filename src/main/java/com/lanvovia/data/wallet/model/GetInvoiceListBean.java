package com.lanvovia.data.wallet.model;

import java.io.Serializable;
import java.util.List;

/**
 * 可开票的账单(INVOICE_LIST_BALANCE, 已支付的订单账单)的一页。页面只读第一条的 acclist, 为 null 时 addAll 抛异常。
 */
public class GetInvoiceListBean implements Serializable {

    private List<InvoiceListBean> acclist;//本页可开票账单

    public List<InvoiceListBean> getAcclist() {
        return acclist;
    }

    public void setAcclist(List<InvoiceListBean> acclist) {
        this.acclist = acclist;
    }
}
