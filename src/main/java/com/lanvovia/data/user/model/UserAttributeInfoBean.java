/*
 * One text field with plain accessors: auditStatus is compared as a string, not a number, and
 * stays null when unset.
 */
package com.lanvovia.data.user.model;

import java.io.Serializable;

/**
 * 缓存的用户属性 (ACache "my_user_info"): auditStatus "2" means verified.
 */
public class UserAttributeInfoBean implements Serializable {

    private String auditStatus;

    public String getAuditStatus() {
        return auditStatus;
    }

    public void setAuditStatus(String auditStatus) {
        this.auditStatus = auditStatus;
    }
}
