/*
 * Wraps a list of EmployeeOrderBean items; the list is null until setList is called, so an unset
 * list reads as null, not as empty.
 */
package com.lanvovia.data.oddjob.model;

import java.io.Serializable;
import java.util.List;

/**
 * 零工订单列表 (雇员接的单, 企业操作台)
 */
public class EmployeeOrderListBean implements Serializable {
    private List<EmployeeOrderBean> list;

    public List<EmployeeOrderBean> getList() {
        return list;
    }

    public void setList(List<EmployeeOrderBean> list) {
        this.list = list;
    }
}
