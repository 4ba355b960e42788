/*
 * Defines the endpoint addresses for the wallet features: balance, recharge and its history, card
 * binding and unbinding, withdrawal, invoices and invoice templates, SMS and verification codes,
 * payment passwords, account history, invited clients, third-party payment, insurance lists and
 * order cancellation. Each constant joins one of two UrlNet bases, getNewName() or getName(), to a
 * fixed path, and each constant makes its own choice of base. Because the fields are static final,
 * both bases are read once, when the class is first initialised, so a later change to either base
 * does not reach these strings.
 */
package com.lanvovia.data.wallet.url;

import com.lanvovia.data.UrlNet;

/**
 * Many paths contain java.util.Formatter placeholders that the caller must fill with
 * String.format. Some use a single %s and others use positional %1$s to %3$s. For example,
 * String.format(WALLET_BALANCE, "42") yields the base followed by "/account/42/getaccount". Every
 * path on the getName() base has no placeholder and is used as it stands. SEND_VERIFY_CODE and
 * SEND_CODE hold equal text, and so do WALLET_DETAILS_LIST_DETAIL and WALLET_TOPAY_DETAIL. They
 * are still separate constants, so editing one leaves the other unchanged.
 */
public class WalletUrl {


    //钱包余额
    public static final String WALLET_BALANCE = UrlNet.getNewName() + "/account/%s/getaccount";
    //充值记录列表
    public static final String INVOICE_LIST_BALANCE = UrlNet.getNewName() + "/account/%s/history/recharge";
    //钱包充值
    public static final String WALLET_PAY = UrlNet.getNewName() + "/account/%s/recharge";
    //月提现次数判断
    public static final String FREQUENCY_NUM = UrlNet.getName() + "/api/billDetailRest/findUserMonthWithdrawalsNumber";
    //支付绑定列表
    public static final String PAY_BIND_LIST = UrlNet.getNewName() + "/account/%s/gbindcard";
    //支付绑定增加
    public static final String PAY_BIND_ADD =  UrlNet.getNewName() + "/account/%s/bindcard";
    //开票进度查询
    public static final String INVOICE_BILL_LIST = UrlNet.getNewName() + "/sys/%1$s/%2$s/%3$s/invoice_process_query";
    //开票进度查询详细
    public static final String INVOICE_BILL_DETAILS = UrlNet.getName() + "/api/invoiceRest/queryByInvoiceId";
    //开票模板查询
    public static final String ORDER_BILL_TEMPLATE = UrlNet.getNewName() + "/sys/%1$s/%2$s/%3$s/invoice_template_query";
    //开票之新增开票请求
    public static final String ORDER_BILL_NEW = UrlNet.getNewName() + "/sys/invoice_process_insert";
    //开票之更新开票模板信息
    public static final String UPDATE_ORDER_BILL = UrlNet.getNewName() + "/sys/invoice_template_update";
    //发短信
    public static final String SEND_VERIFY_CODE =UrlNet.getNewName() + "/sys/sendsmscode";
    //发短信
    public static final String SEND_CODE =UrlNet.getNewName() + "/sys/sendsmscode";
    //发送绑定银行卡短信的路径
    public static final String SEND_BIND_BANK_CODE =UrlNet.getName() + "/api/payBindRest/sendBindSms";
    //获取验证码
    public static final String GET_VERIFY_CODE =UrlNet.getNewName() + "/sys/vcode";
    //提现
    public static final String GET_CASH = UrlNet.getNewName() + "/account/%s/thaw";
    //解绑银行卡
    public static final String UNBIND= UrlNet.getNewName() + "/account/%s/dbindcard";
    //  兑换码兑换
    public static final String EXCHANGE= UrlNet.getName() + "/api/exchangeCodeRest/exchangeCodeNumber";
    //钱包明细
    public static final String WALLET_DETAILS_LIST =  UrlNet.getNewName() + "/account/%s/getacchistory";
    //账户明细--明细详情
    public static final String WALLET_DETAILS_LIST_DETAIL =  UrlNet.getNewName() + "/account/%1$s/%2$s/getorderinfo";
    //判断是否已经设置过支付密码
    public static final String HAS_SET_PAY_PWD =  UrlNet.getNewName() + "/account/%s/checkpwd";
    //设置支付密码
    public static final String SET_PAY_PWD =  UrlNet.getName() + "/api/payPasswordRest/add";
    //忘记密码验证验证码
    public static final String RESET_PWD_CHECK_VERIFYCODE =  UrlNet.getName() + "/api/smsRest/checkVerifyCode";
    //充值取消 /api/payRest/cancel
    public static final String RECHARGE_ERROE =  UrlNet.getName() + "/api/payRest/cancel";
    //订单结算 /api/userAccountRest/orderSettlement
    public static final String PAYMENT =  UrlNet.getName() + "/api/userAccountRest/orderSettlement";
    //修改支付密码
    public static final String RESET_PWD_UPDATE_PWD =  UrlNet.getNewName() + "/account/%s/paypassword";
    //增加支付绑定时候的验证
    public static final String INC_PAY_BIND_ADD =  UrlNet.getName() + "/api/payBindRest/addBank";
    //根据名称查询银行信息
    public static final String GET_BANK =  UrlNet.getName() + "/api/payBindRest/findBankInforByName";
    //客户点击进去 详情
    public static final String CLIENT_DETAIL =  UrlNet.getNewName() + "/user/%s/invite/analysis";
    //客户列表
    public static final String CLIENT_LIST = UrlNet.getNewName() +"/user/%s/invite/query";

    //第三方支付
    public static final String THRID_PAY = UrlNet.getNewName() + "/account/%1$s/%2$s/online";

    //获取雇主待支付订单
    public static final String WAITINGPAYORDER_LIST = UrlNet.getNewName() + "/account/%s/waitpay";

    //发送提现验证码
    public static final String SEND_TIXIAN_CODE = UrlNet.getNewName() + "/sys/%s/smscode";

    //雇佣已支付
    public static final String WALLET_TOPAY_DETAIL =  UrlNet.getNewName() + "/account/%1$s/%2$s/getorderinfo";
    //获取保险列表
    public static final String GETMYSYRANCE_LIST = UrlNet.getNewName() + "/insurance/myInsuranceList/%s";


    //获取投保列表
    public static final String GETTOUBAO_LIST =  UrlNet.getNewName() + "/insurance/policyHolderInsuranceList/%s";
    //取消订单
    public static final String CANCEL_ORDER = UrlNet.getNewName() + "/account/%s/cancelorder";
    //重置支付密码
    public static final String RESET_CZPWD_UPDATE_PWD =  UrlNet.getNewName() + "/account/%s/reset/paypassword";
}
