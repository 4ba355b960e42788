/*
 * Stand-in for the AMap search SDK's input-tips query: the typed keyword, the city, whether tips
 * are limited to that city, and a point-of-interest type.
 */
package com.amap.api.services.help;

public class InputtipsQuery {

    final String keyword;
    final String city;
    boolean cityLimit;
    String type;

    public InputtipsQuery(String keyword, String city) {
        this.keyword = keyword;
        this.city = city;
    }

    public void setCityLimit(boolean cityLimit) {
        this.cityLimit = cityLimit;
    }

    public void setType(String type) {
        this.type = type;
    }
}
