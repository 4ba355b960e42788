package com.lanvovia.data.wallet.model;

import java.io.Serializable;

/**
 * 旧版钱包明细的一条记录(WalletDetailViewModel, 该请求从未发出)。没有读取的字段。
 */
public class WalletListBean implements Serializable {
}
