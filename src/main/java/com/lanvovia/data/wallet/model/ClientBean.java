/*
 * Plain Serializable holder for two counts kept as Strings, so no parsing happens here; a caller
 * that needs numbers must parse them and handle null or non-numeric text.
 */
package com.lanvovia.data.wallet.model;

import java.io.Serializable;

/**
 * 代理商的客户统计(CLIENT_DETAIL)。数量以文本保存, 空值在页面上显示为 "0"。
 */
public class ClientBean implements Serializable {

    private String ent_count;//企业客户数
    private String person_count;//个人客户数

    public String getEnt_count() {
        return ent_count;
    }

    public void setEnt_count(String ent_count) {
        this.ent_count = ent_count;
    }

    public String getPerson_count() {
        return person_count;
    }

    public void setPerson_count(String person_count) {
        this.person_count = person_count;
    }
}
