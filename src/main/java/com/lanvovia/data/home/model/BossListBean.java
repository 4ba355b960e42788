/*
 * Holds one employer row as nine String fields with no logic. Counts, scores and distance arrive
 * as text and are shown as received, and any field the response omits stays null. Unlike the
 * common model beans, this class is not Serializable.
 */
package com.lanvovia.data.home.model;

/**
 * 雇主列表项
 */
public class BossListBean {
    private String userLogo;
    /**
     * Text, not a number: compared as strings, "100" sorts before "98", so parse before ordering
     * by credit.
     */
    private String creditCount;
    private String name;
    private String joinCount;
    /**
     * A String here, while NearEmployeeBean keeps distance as a double; sorting by this value
     * needs parsing first.
     */
    private String distance;
    /**
     * Like creditCount, this is text that needs parsing before any numeric use.
     */
    private String scoreCount;
    private String identityName;
    private String personalizedSignature;
    private String serverName;

    public String getUserLogo() {
        return userLogo;
    }

    public void setUserLogo(String userLogo) {
        this.userLogo = userLogo;
    }

    public String getCreditCount() {
        return creditCount;
    }

    public void setCreditCount(String creditCount) {
        this.creditCount = creditCount;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getJoinCount() {
        return joinCount;
    }

    public void setJoinCount(String joinCount) {
        this.joinCount = joinCount;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getScoreCount() {
        return scoreCount;
    }

    public void setScoreCount(String scoreCount) {
        this.scoreCount = scoreCount;
    }

    public String getIdentityName() {
        return identityName;
    }

    public void setIdentityName(String identityName) {
        this.identityName = identityName;
    }

    public String getPersonalizedSignature() {
        return personalizedSignature;
    }

    public void setPersonalizedSignature(String personalizedSignature) {
        this.personalizedSignature = personalizedSignature;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }
}
