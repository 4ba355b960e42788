package com.lanvovia.data.wallet.model;

import java.io.Serializable;
import java.util.List;

/**
 * 保险/投保列表(GETMYSYRANCE_LIST, GETTOUBAO_LIST)的一页。页面只读第一条的 result, 为 null 时 addAll 抛异常。
 */
public class InsuranceListBean implements Serializable {

    private List<InsuranceBean> result;//本页保险记录

    public List<InsuranceBean> getResult() {
        return result;
    }

    public void setResult(List<InsuranceBean> result) {
        this.result = result;
    }
}
