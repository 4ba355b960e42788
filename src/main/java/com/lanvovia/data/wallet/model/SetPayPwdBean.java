/*
 * Wraps the single pay-password flag as text, so any value other than "1" counts as not set.
 */
package com.lanvovia.data.wallet.model;

import java.io.Serializable;

/**
 * 是否设置过支付密码(HAS_SET_PAY_PWD): set 为 "1" 表示已设置, 其他值表示未设置。
 */
public class SetPayPwdBean implements Serializable {

    private String set;//1 已设置

    public String getSet() {
        return set;
    }

    public void setSet(String set) {
        this.set = set;
    }
}
