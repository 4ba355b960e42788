/*
 * Stand-in for the AMap map SDK's circle overlay: the circle AMap.addCircle keeps on the stand-in
 * map (centre and radius in metres); nothing is drawn.
 */
package com.amap.api.maps.model;

public class Circle {

    private final CircleOptions options;

    public Circle(CircleOptions options) {
        this.options = options;
    }
}
