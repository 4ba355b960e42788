/*
 * Holds the text and time of one review; the time is kept as a string, so callers must parse it to
 * a number before treating it as milliseconds.
 */
package com.lanvovia.data.oddjob.model;

import java.io.Serializable;

/**
 * 一条评价
 */
public class CommentInfoBean implements Serializable {
    private String content; //评价内容
    private String timespace; //评价时间戳(毫秒)

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTimespace() {
        return timespace;
    }

    public void setTimespace(String timespace) {
        this.timespace = timespace;
    }
}
