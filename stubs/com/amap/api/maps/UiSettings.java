/*
 * Stand-in for the AMap map SDK's UI settings: the controls and gestures switched on the map.
 * The stand-in map draws no controls; it keeps the switches.
 */
package com.amap.api.maps;

public class UiSettings {

    private int logoBottomMargin;
    private boolean zoomControlsEnabled = true;
    private boolean scaleControlsEnabled;
    private boolean tiltGesturesEnabled = true;
    private boolean rotateGesturesEnabled = true;

    public void setLogoBottomMargin(int margin) {
        this.logoBottomMargin = margin;
    }

    public void setZoomControlsEnabled(boolean enabled) {
        this.zoomControlsEnabled = enabled;
    }

    public void setScaleControlsEnabled(boolean enabled) {
        this.scaleControlsEnabled = enabled;
    }

    public void setTiltGesturesEnabled(boolean enabled) {
        this.tiltGesturesEnabled = enabled;
    }

    public void setRotateGesturesEnabled(boolean enabled) {
        this.rotateGesturesEnabled = enabled;
    }
}
