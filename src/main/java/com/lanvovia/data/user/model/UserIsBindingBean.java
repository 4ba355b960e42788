/*
 * Only "0" has a stated meaning here; any other value, or null when unset, is left to the caller.
 */
package com.lanvovia.data.user.model;

import java.io.Serializable;

/**
 * 绑定校验结果: isBinding "0" means not bound yet.
 */
public class UserIsBindingBean implements Serializable {

    private String isBinding;

    public String getIsBinding() {
        return isBinding;
    }

    public void setIsBinding(String isBinding) {
        this.isBinding = isBinding;
    }
}
