package com.lanvovia.data.news.model;

/**
 * One message about a task (消息详情, also the order tracking timeline): its title, the order it
 * belongs to, its text and its time in milliseconds.
 */
public class MessageDetailBean {

    private String title;
    private String businessNum;
    private String content;
    private long createTime;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBusinessNum() {
        return businessNum;
    }

    public void setBusinessNum(String businessNum) {
        this.businessNum = businessNum;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
