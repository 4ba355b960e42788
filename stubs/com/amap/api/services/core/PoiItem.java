/*
 * Stand-in for the AMap search SDK's point of interest: the name of a place from the stand-in's
 * place table, as a reverse geocode lists it.
 */
package com.amap.api.services.core;

public class PoiItem {

    private final String title;

    public PoiItem(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
