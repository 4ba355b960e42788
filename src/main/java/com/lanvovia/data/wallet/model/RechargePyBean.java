/*
 * Carries the answer to a recharge order, with one group of fields for the WeChat request and
 * another for Alipay. ThirdPayPyBean inherits every field, so changing a field here changes both
 * answers.
 */
package com.lanvovia.data.wallet.model;

import java.io.Serializable;

/**
 * 钱包充值(WALLET_PAY)下单的结果, 交给 RechargePyPresenter.toMap。
 * 微信充值读 mch_id、prepay_id、nonce_str、time、sign 组成支付请求; 支付宝充值读 orderid、returnurl。
 */
public class RechargePyBean implements Serializable {

    /**
     * The five fields from mch_id to sign are read together to build one WeChat request, while
     * orderid and returnurl serve only Alipay.
     */
    private String mch_id;//商户号
    private String prepay_id;//预支付交易会话ID
    private String nonce_str;//随机串
    private String time;//时间戳
    private String sign;//签名
    private String orderid;//交易单号
    private String returnurl;//支付宝回调地址

    public String getMch_id() {
        return mch_id;
    }

    public void setMch_id(String mch_id) {
        this.mch_id = mch_id;
    }

    public String getPrepay_id() {
        return prepay_id;
    }

    public void setPrepay_id(String prepay_id) {
        this.prepay_id = prepay_id;
    }

    public String getNonce_str() {
        return nonce_str;
    }

    public void setNonce_str(String nonce_str) {
        this.nonce_str = nonce_str;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public String getReturnurl() {
        return returnurl;
    }

    public void setReturnurl(String returnurl) {
        this.returnurl = returnurl;
    }
}
