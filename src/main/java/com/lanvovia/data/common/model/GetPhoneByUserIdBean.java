package com.lanvovia.data.common.model;

import java.io.Serializable;

/**
 * Result of getPhoneByUserId: the number of the user asked for, dialled directly by the caller.
 */
public class GetPhoneByUserIdBean implements Serializable {

    private String phone;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
