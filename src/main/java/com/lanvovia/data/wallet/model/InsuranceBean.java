/*
 * Holds one insurance record as plain text fields with getters and setters and no logic of its
 * own. It is Serializable, so a record can be handed on whole. Every value, including the dates
 * and the price, stays a String that is neither parsed nor checked here.
 */
package com.lanvovia.data.wallet.model;

import java.io.Serializable;

/**
 * 一条保险记录。价格与单位直接拼接显示, 例如 "2" + "元/天"。
 */
public class InsuranceBean implements Serializable {

    /**
     * A field that is never set stays null. In the price-and-unit concatenation a null prints as
     * "null", e.g. null + "元/天" gives "null元/天".
     */
    private String insurance_type_name;//保险类型
    private String policy_no;//保单号
    private String create_time;//投保日期
    private String validate_code;//验证码
    private String source_name;//保险来源
    /**
     * The price is text, not a number, so it is shown exactly as received, e.g. "2" stays "2"
     * rather than becoming "2.00".
     */
    private String insurance_price;//价格
    private String insurance_meter_unit_name;//计价单位
    /**
     * Start and end of cover are separate text values, and no date format is enforced on either of
     * them here.
     */
    private String insure_start;//保障开始
    private String insure_end;//保障结束
    private String policy_holder_name;//投保人姓名
    private String policy_phone;//投保人电话

    public String getInsurance_type_name() {
        return insurance_type_name;
    }

    public void setInsurance_type_name(String insurance_type_name) {
        this.insurance_type_name = insurance_type_name;
    }

    public String getPolicy_no() {
        return policy_no;
    }

    public void setPolicy_no(String policy_no) {
        this.policy_no = policy_no;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getValidate_code() {
        return validate_code;
    }

    public void setValidate_code(String validate_code) {
        this.validate_code = validate_code;
    }

    public String getSource_name() {
        return source_name;
    }

    public void setSource_name(String source_name) {
        this.source_name = source_name;
    }

    public String getInsurance_price() {
        return insurance_price;
    }

    public void setInsurance_price(String insurance_price) {
        this.insurance_price = insurance_price;
    }

    public String getInsurance_meter_unit_name() {
        return insurance_meter_unit_name;
    }

    public void setInsurance_meter_unit_name(String insurance_meter_unit_name) {
        this.insurance_meter_unit_name = insurance_meter_unit_name;
    }

    public String getInsure_start() {
        return insure_start;
    }

    public void setInsure_start(String insure_start) {
        this.insure_start = insure_start;
    }

    public String getInsure_end() {
        return insure_end;
    }

    public void setInsure_end(String insure_end) {
        this.insure_end = insure_end;
    }

    public String getPolicy_holder_name() {
        return policy_holder_name;
    }

    public void setPolicy_holder_name(String policy_holder_name) {
        this.policy_holder_name = policy_holder_name;
    }

    public String getPolicy_phone() {
        return policy_phone;
    }

    public void setPolicy_phone(String policy_phone) {
        this.policy_phone = policy_phone;
    }
}
