package com.lanvovia.data.wallet.model;

import java.io.Serializable;

/**
 * 旧版开票信息, 只出现在 OrderBillPresenter.getTemplateBean 的参数里, 没有读取的字段。
 */
public class InvoiceInformationRestVoBean implements Serializable {
}
