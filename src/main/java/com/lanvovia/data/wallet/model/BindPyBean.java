package com.lanvovia.data.wallet.model;

import java.io.Serializable;

/**
 * 一个已绑定的提现账户。bindtype 为 ALIPAY(支付宝)、WXPAY(微信)或 ZJPAY(银行卡);
 * 银行卡行只显示 cardid 的前4位和后3位, 因而 ZJPAY 的 cardid 至少要有4位。
 */
public class BindPyBean implements Serializable {

    private String bindtype;//ALIPAY|WXPAY|ZJPAY
    private String name;//账户名(持卡人/昵称)
    private String cardid;//账号/卡号/openid

    public String getBindtype() {
        return bindtype;
    }

    public void setBindtype(String bindtype) {
        this.bindtype = bindtype;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCardid() {
        return cardid;
    }

    public void setCardid(String cardid) {
        this.cardid = cardid;
    }
}
