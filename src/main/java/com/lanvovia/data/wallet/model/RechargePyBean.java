package com.lanvovia.data.wallet.model;

import java.io.Serializable;

/**
 * 钱包充值(WALLET_PAY)的结果, 交给 RechargePyPresenter.toMap。现有代码没有读取它的字段,
 * 故不声明字段。
 */
public class RechargePyBean implements Serializable {
}
