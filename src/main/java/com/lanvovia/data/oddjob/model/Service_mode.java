/*
 * One selectable option for service mode or time slot: a numeric code, its text and a checked
 * flag.
 */
package com.lanvovia.data.oddjob.model;

import java.io.Serializable;

/**
 * 服务方式/服务时段的选项
 */
public class Service_mode implements Serializable {
    private int code;
    private String value;
    /**
     * Primitive, so it starts false; toggling it changes only this object.
     */
    private boolean checked; //本地: 是否选中

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
