/*
 * Wraps one image address as a string, null until set, with no checks on its form.
 */
package com.lanvovia.data.oddjob.model;

import java.io.Serializable;

/**
 * 零工/服务图片
 */
public class Job_image implements Serializable {
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
