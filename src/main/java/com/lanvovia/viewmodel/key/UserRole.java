package com.lanvovia.viewmodel.key;

/**
 * 描述: 用户角色, 缓存 "user_role" 中保存的是 getRole() 的值
 */
public enum UserRole {
    //雇员(个人)
    employee(1),
    //雇主(个人)
    hirer(2),
    //企业
    enterprise(3),
    //经纪人
    agent(4);

    private final int role;

    UserRole(int role) {
        this.role = role;
    }

    public int getRole() {
        return role;
    }
}
