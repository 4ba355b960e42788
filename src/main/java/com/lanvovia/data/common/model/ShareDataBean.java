package com.lanvovia.data.common.model;

import java.io.Serializable;

/**
 * One share card of a task (or of the user's invite page): title, description, the page the share
 * opens and the image shown with it.
 */
public class ShareDataBean implements Serializable {

    private String taskTitle;
    private String taskDescription;
    private String detailsUrl;
    private String userLogo;

    public String getTaskTitle() {
        return taskTitle;
    }

    public void setTaskTitle(String taskTitle) {
        this.taskTitle = taskTitle;
    }

    public String getTaskDescription() {
        return taskDescription;
    }

    public void setTaskDescription(String taskDescription) {
        this.taskDescription = taskDescription;
    }

    public String getDetailsUrl() {
        return detailsUrl;
    }

    public void setDetailsUrl(String detailsUrl) {
        this.detailsUrl = detailsUrl;
    }

    public String getUserLogo() {
        return userLogo;
    }

    public void setUserLogo(String userLogo) {
        this.userLogo = userLogo;
    }
}
