/*
 * Holds one page shared by three answers. The list screens read acclist, while the to-pay flow
 * reads achid, orderid and orderlist from the same bean, so each answer fills only the fields its
 * reader needs.
 */
package com.lanvovia.data.wallet.model.invoice;

import com.lanvovia.data.wallet.model.WalletListPyBean;

import java.io.Serializable;
import java.util.List;

/**
 * 钱包明细(WALLET_DETAILS_LIST)、待支付订单(WAITINGPAYORDER_LIST)与账单待支付详情
 * (WALLET_TOPAY_DETAIL)的一页。列表页读第一条的 acclist, 去支付读第一条的 achid、orderid 和 orderlist[0]。
 * acclist 为 null 时 addAll 抛异常, 所以空页也应送空数组。
 */
public class WalletPyListBean implements Serializable {

    private String achid;//账单ID
    private String orderid;//订单号
    /**
     * acclist and orderlist share the element type WalletListPyBean but are read by different
     * flows.
     */
    private List<WalletListPyBean> acclist;//明细记录
    private List<WalletListPyBean> orderlist;//账单对应的订单费用

    public String getAchid() {
        return achid;
    }

    public void setAchid(String achid) {
        this.achid = achid;
    }

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public List<WalletListPyBean> getAcclist() {
        return acclist;
    }

    public void setAcclist(List<WalletListPyBean> acclist) {
        this.acclist = acclist;
    }

    public List<WalletListPyBean> getOrderlist() {
        return orderlist;
    }

    public void setOrderlist(List<WalletListPyBean> orderlist) {
        this.orderlist = orderlist;
    }
}
