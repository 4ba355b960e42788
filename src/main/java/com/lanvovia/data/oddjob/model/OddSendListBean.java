/*
 * Wraps a list of OddSendBean so a page of posted jobs travels as one object; the getter returns
 * the stored list itself.
 */
package com.lanvovia.data.oddjob.model;

import java.io.Serializable;
import java.util.List;

/**
 * 雇主发布的零工列表
 */
public class OddSendListBean implements Serializable {
    private List<OddSendBean> list;

    public List<OddSendBean> getList() {
        return list;
    }

    public void setList(List<OddSendBean> list) {
        this.list = list;
    }
}
