package com.lanvovia.data.wallet.model;

/**
 * 第三方支付(THRID_PAY)下单的结果, 字段与钱包充值下单的结果相同。微信支付用 mch_id、prepay_id、nonce_str、time、sign
 * 组成 PayReq; 支付宝用 orderid 与 returnurl。
 */
public class ThirdPayPyBean extends RechargePyBean {
}
