package com.lanvovia.data.home.model;

import java.io.Serializable;

/**
 * 数据字典项. Kept in ACache as search history, so it is Serializable.
 * isChecked is set locally by the pickers ("1" = selected).
 */
public class DictionaryBean implements Serializable {
    private String dataName;
    private String dataCode;
    private String dataValue;
    private String isChecked;

    public String getDataName() {
        return dataName;
    }

    public void setDataName(String dataName) {
        this.dataName = dataName;
    }

    public String getDataCode() {
        return dataCode;
    }

    public void setDataCode(String dataCode) {
        this.dataCode = dataCode;
    }

    public String getDataValue() {
        return dataValue;
    }

    public void setDataValue(String dataValue) {
        this.dataValue = dataValue;
    }

    public String getIsChecked() {
        return isChecked;
    }

    public void setIsChecked(String isChecked) {
        this.isChecked = isChecked;
    }
}
