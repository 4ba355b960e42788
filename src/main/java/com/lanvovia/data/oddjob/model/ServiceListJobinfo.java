/*
 * Carries only the title of the job an order belongs to, through one getter and setter.
 */
package com.lanvovia.data.oddjob.model;

import java.io.Serializable;

/**
 * 订单所属零工的信息
 */
public class ServiceListJobinfo implements Serializable {
    private String task_title; //零工名称

    public String getTask_title() {
        return task_title;
    }

    public void setTask_title(String task_title) {
        this.task_title = task_title;
    }
}
