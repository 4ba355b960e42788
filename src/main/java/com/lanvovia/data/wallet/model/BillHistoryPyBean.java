/*
 * Plain holder for the two lists data and bill. The getters return the stored list itself rather
 * than a copy, so changes made through a getter show in the bean.
 */
package com.lanvovia.data.wallet.model;

import java.io.Serializable;
import java.util.List;

/**
 * 开票进度查询(INVOICE_BILL_LIST)与开票模板查询(ORDER_BILL_TEMPLATE)的结果。
 * data 的第一条是发票或模板本身, bill 是该发票包含的账单。两个列表在服务端没有送来时为 null,
 * 页面直接调用 size(), 所以服务端应总送这两个键(可为空数组)。
 */
public class BillHistoryPyBean implements Serializable {

    private List<FaPiaoListBean> data;//发票/模板
    private List<WalletListPyBean> bill;//本次开票包含的账单

    public List<FaPiaoListBean> getData() {
        return data;
    }

    public void setData(List<FaPiaoListBean> data) {
        this.data = data;
    }

    public List<WalletListPyBean> getBill() {
        return bill;
    }

    public void setBill(List<WalletListPyBean> bill) {
        this.bill = bill;
    }
}
