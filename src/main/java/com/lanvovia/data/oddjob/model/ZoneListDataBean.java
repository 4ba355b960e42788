/*
 * Wraps the list of a user's work addresses; the getter returns the stored list itself, which
 * stays null until set.
 */
package com.lanvovia.data.oddjob.model;

import java.io.Serializable;
import java.util.List;

/**
 * 工作地址列表
 */
public class ZoneListDataBean implements Serializable {
    private List<AddrlistBean> addrlist;

    public List<AddrlistBean> getAddrlist() {
        return addrlist;
    }

    public void setAddrlist(List<AddrlistBean> addrlist) {
        this.addrlist = addrlist;
    }
}
