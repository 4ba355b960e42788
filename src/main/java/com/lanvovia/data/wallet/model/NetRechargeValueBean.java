package com.lanvovia.data.wallet.model;

import java.io.Serializable;

/**
 * 网银充值(WALLET_PAY 经 netRecharge)的结果, 交给 NetRechargeValuePresenter.netRechare。
 * 现有代码没有读取它的字段, 故不声明字段。
 */
public class NetRechargeValueBean implements Serializable {
}
