/*
 * Holds four display strings for one market entry: a post name, its post type name, a price and
 * the unit name for that price, each read and written by plain accessors.
 */
package com.lanvovia.data.home.model;

/**
 * 零工市场项
 */
public class OddJobMarketBean {
    private String postName;
    private String postTypeName;
    /**
     * Price and unit are stored apart, so a combined price-per-unit label is assembled by the
     * caller.
     */
    private String price;
    private String jobMeterUnitName;

    public String getPostName() {
        return postName;
    }

    public void setPostName(String postName) {
        this.postName = postName;
    }

    public String getPostTypeName() {
        return postTypeName;
    }

    public void setPostTypeName(String postTypeName) {
        this.postTypeName = postTypeName;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getJobMeterUnitName() {
        return jobMeterUnitName;
    }

    public void setJobMeterUnitName(String jobMeterUnitName) {
        this.jobMeterUnitName = jobMeterUnitName;
    }
}
