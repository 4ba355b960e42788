package com.lanvovia.data.wallet.model;

import java.io.Serializable;

/**
 * 旧版客户列表的一条记录(ClientLIstViewModel, 该请求从未发出)。没有读取的字段。
 */
public class ClientListBean implements Serializable {
}
