/*
 * Two text fields with plain accessors; idcard stays a string so a check character such as a final
 * X survives, which no numeric type could hold.
 */
package com.lanvovia.data.user.model;

import java.io.Serializable;

/**
 * 实名验证结果: 身份证上识别并验证通过的姓名 (name) 和身份证号 (idcard).
 */
public class UserNamePyBean implements Serializable {

    private String name;
    private String idcard;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIdcard() {
        return idcard;
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }
}
