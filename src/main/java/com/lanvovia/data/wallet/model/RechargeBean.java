package com.lanvovia.data.wallet.model;

import java.io.Serializable;

/**
 * 旧版充值结果(RechargeViewModel, 该请求从未发出)。没有读取的字段。
 */
public class RechargeBean implements Serializable {
}
