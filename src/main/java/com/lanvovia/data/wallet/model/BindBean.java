package com.lanvovia.data.wallet.model;

import java.io.Serializable;
import java.util.List;

/**
 * 已绑定的提现方式(PAY_BIND_LIST)。页面把 bindlist 整个加入列表, 为 null 时 addAll 抛异常,
 * 所以没有绑定时服务端应送空数组。
 */
public class BindBean implements Serializable {

    private List<BindPyBean> bindlist;//已绑定的账户

    public List<BindPyBean> getBindlist() {
        return bindlist;
    }

    public void setBindlist(List<BindPyBean> bindlist) {
        this.bindlist = bindlist;
    }
}
