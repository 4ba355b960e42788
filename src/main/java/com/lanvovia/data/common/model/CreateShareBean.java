/*
 * Holds the one share link string that getCreateShareLink returns, and is Serializable so Java
 * serialization can carry it.
 */
package com.lanvovia.data.common.model;

import java.io.Serializable;

public class CreateShareBean implements Serializable {

    private String sharelink;

    public String getSharelink() {
        return sharelink;
    }

    public void setSharelink(String sharelink) {
        this.sharelink = sharelink;
    }
}
