package com.lanvovia.data.wallet.model;

import java.io.Serializable;

/**
 * 网银(一网通)充值(WALLET_PAY 经 netRecharge)下单的结果, 交给 NetRechargeValuePresenter.netRechare。
 * url 是一网通支付地址, code 是以 jsonRequestData 表单字段 POST 过去的请求数据。
 */
public class NetRechargeValueBean implements Serializable {

    private String url;//一网通支付地址
    private String code;//jsonRequestData 请求数据

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
