package com.lanvovia.data.user.model;

import java.io.Serializable;

/**
 * 企业信息保存结果: the id of the saved company.
 */
public class UpEnterpriceUserPyBean implements Serializable {

    private String entid;

    public String getEntid() {
        return entid;
    }

    public void setEntid(String entid) {
        this.entid = entid;
    }
}
