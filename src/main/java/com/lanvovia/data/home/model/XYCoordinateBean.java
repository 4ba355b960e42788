/*
 * A Serializable pair of job-location coordinates held as strings, so callers must parse them
 * before using them as numbers; a coordinate that was never set stays null.
 */
package com.lanvovia.data.home.model;

import java.io.Serializable;

/**
 * 零工工作地点坐标
 */
public class XYCoordinateBean implements Serializable {
    private String jobXCoordinate;
    private String jobYCoordinate;

    public String getJobXCoordinate() {
        return jobXCoordinate;
    }

    public void setJobXCoordinate(String jobXCoordinate) {
        this.jobXCoordinate = jobXCoordinate;
    }

    public String getJobYCoordinate() {
        return jobYCoordinate;
    }

    public void setJobYCoordinate(String jobYCoordinate) {
        this.jobYCoordinate = jobYCoordinate;
    }
}
