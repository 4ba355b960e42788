/*
 * Carries one invoice application or template as eighteen String fields, with plain getters and
 * setters and no checks. Amounts, status codes, types and times therefore all stay text, and any
 * numeric use, such as the 6% tax default, parses invoice_amount at the caller. Because the bean
 * is Serializable and holds only Strings, it can go into an Intent extra without conversion.
 */
package com.lanvovia.data.wallet.model;

import java.io.Serializable;

/**
 * 一张发票申请或开票模板。status: 1 待审核, 3 已开票, 4 已签收, 5 已驳回(remark 为驳回原因),
 * 6 待开票, 7 已寄出; invoice_type: 1 增值税普通发票, 2 增值税专用发票。页面用 equals 比较 status,
 * 所以发票记录的 status 不能为 null; invoice_tax 为空时按 invoice_amount 的6%计算, 此时金额必须是数字。
 * 它作为 Intent extra 在页面之间传递。
 */
public class FaPiaoListBean implements Serializable {

    private String invoice_id;//发票申请ID(开票历史进详情用)
    private String template_id;//模板ID
    private String company_name;//公司抬头
    private String taxpayer_identification_code;//纳税人识别号
    private String register_address;//注册地址
    private String register_phone;//注册电话
    /**
     * bank_name and bank_account, like the taxpayer code and the register fields, are kept as free
     * text, and nothing here checks their format.
     */
    private String bank_name;//开户行
    private String bank_account;//银行账号
    /**
     * remark serves both as a note and, when status is 5, as the rejection reason, so its meaning
     * depends on status.
     */
    private String remark;//备注/驳回原因
    /**
     * The taker fields hold the delivery contact as plain text; taker_phone gets no format check
     * here.
     */
    private String taker_name;//收件人
    private String taker_phone;//联系电话
    private String taker_address;//收件地址
    private String invoice_type;//发票类型
    private String invoice_amount;//开票金额
    /**
     * When this is empty, the 6% default is taken from invoice_amount: an amount of "250" gives a
     * tax of 15. A non-numeric amount fails that parse, because both values are stored here
     * unchecked.
     */
    private String invoice_tax;//税额
    /**
     * Stored as text, so "3" and 3 differ; "5".equals(status) is null-safe, while
     * status.equals("5") throws when status is null.
     */
    private String status;//发票状态
    /**
     * create_time and modify_time are kept as text exactly as received, so any display or sorting
     * by time must parse them at the caller.
     */
    private String create_time;//申请时间
    private String modify_time;//寄出/签收时间

    public String getInvoice_id() {
        return invoice_id;
    }

    public void setInvoice_id(String invoice_id) {
        this.invoice_id = invoice_id;
    }

    public String getTemplate_id() {
        return template_id;
    }

    public void setTemplate_id(String template_id) {
        this.template_id = template_id;
    }

    public String getCompany_name() {
        return company_name;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }

    public String getTaxpayer_identification_code() {
        return taxpayer_identification_code;
    }

    public void setTaxpayer_identification_code(String taxpayer_identification_code) {
        this.taxpayer_identification_code = taxpayer_identification_code;
    }

    public String getRegister_address() {
        return register_address;
    }

    public void setRegister_address(String register_address) {
        this.register_address = register_address;
    }

    public String getRegister_phone() {
        return register_phone;
    }

    public void setRegister_phone(String register_phone) {
        this.register_phone = register_phone;
    }

    public String getBank_name() {
        return bank_name;
    }

    public void setBank_name(String bank_name) {
        this.bank_name = bank_name;
    }

    public String getBank_account() {
        return bank_account;
    }

    public void setBank_account(String bank_account) {
        this.bank_account = bank_account;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getTaker_name() {
        return taker_name;
    }

    public void setTaker_name(String taker_name) {
        this.taker_name = taker_name;
    }

    public String getTaker_phone() {
        return taker_phone;
    }

    public void setTaker_phone(String taker_phone) {
        this.taker_phone = taker_phone;
    }

    public String getTaker_address() {
        return taker_address;
    }

    public void setTaker_address(String taker_address) {
        this.taker_address = taker_address;
    }

    public String getInvoice_type() {
        return invoice_type;
    }

    public void setInvoice_type(String invoice_type) {
        this.invoice_type = invoice_type;
    }

    public String getInvoice_amount() {
        return invoice_amount;
    }

    public void setInvoice_amount(String invoice_amount) {
        this.invoice_amount = invoice_amount;
    }

    public String getInvoice_tax() {
        return invoice_tax;
    }

    public void setInvoice_tax(String invoice_tax) {
        this.invoice_tax = invoice_tax;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getModify_time() {
        return modify_time;
    }

    public void setModify_time(String modify_time) {
        this.modify_time = modify_time;
    }
}
