/*
 * Two plain string ids with get and set accessors; neither is checked, and both stay null until
 * set.
 */
package com.lanvovia.data.home.model;

/**
 * 零工市场转发结果: 转发后的零工 id 和原零工 id
 */
public class OddJobMarketForwardBean {
    private String jobId;
    private String parentJobId;

    public String getJobId() {
        return jobId;
    }

    public void setJobId(String jobId) {
        this.jobId = jobId;
    }

    public String getParentJobId() {
        return parentJobId;
    }

    public void setParentJobId(String parentJobId) {
        this.parentJobId = parentJobId;
    }
}
