/*
 * Holds an order countdown and the two tips shown with it, as a plain Serializable record with no
 * logic.
 */
package com.lanvovia.data.common.model;

import java.io.Serializable;

/**
 * 订单倒计时
 */
public class CountdownBean implements Serializable {
    /**
     * A long because int milliseconds top out at 2,147,483,647, about 24.8 days; reads 0 when
     * unset.
     */
    private long remainingTime; //剩余毫秒
    private String mapTipsText; //倒计时后的提示
    private String otherMapTipsText; //不在开工范围内时的提示

    public long getRemainingTime() {
        return remainingTime;
    }

    public void setRemainingTime(long remainingTime) {
        this.remainingTime = remainingTime;
    }

    public String getMapTipsText() {
        return mapTipsText;
    }

    public void setMapTipsText(String mapTipsText) {
        this.mapTipsText = mapTipsText;
    }

    public String getOtherMapTipsText() {
        return otherMapTipsText;
    }

    public void setOtherMapTipsText(String otherMapTipsText) {
        this.otherMapTipsText = otherMapTipsText;
    }
}
