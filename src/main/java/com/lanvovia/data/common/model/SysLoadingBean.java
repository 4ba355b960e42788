package com.lanvovia.data.common.model;

import java.io.Serializable;

/**
 * Result of getSystemLoading: the start page's countdown in seconds (as text), its image, and the
 * page and title a tap on the image opens.
 */
public class SysLoadingBean implements Serializable {

    private String waittime;
    private String pageurl;
    private String tourl;
    private String desc;

    public String getWaittime() {
        return waittime;
    }

    public void setWaittime(String waittime) {
        this.waittime = waittime;
    }

    public String getPageurl() {
        return pageurl;
    }

    public void setPageurl(String pageurl) {
        this.pageurl = pageurl;
    }

    public String getTourl() {
        return tourl;
    }

    public void setTourl(String tourl) {
        this.tourl = tourl;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
