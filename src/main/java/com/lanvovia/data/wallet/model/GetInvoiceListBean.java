package com.lanvovia.data.wallet.model;

import java.io.Serializable;
import java.util.List;

/**
 * 可开票的充值记录(INVOICE_LIST_BALANCE)的一页。页面只读第一条的 acclist, 为 null 时 addAll 抛异常。
 */
public class GetInvoiceListBean implements Serializable {

    private List<InvoiceListBean> acclist;//本页充值记录

    public List<InvoiceListBean> getAcclist() {
        return acclist;
    }

    public void setAcclist(List<InvoiceListBean> acclist) {
        this.acclist = acclist;
    }
}
