/*
 * Stand-in for the AMap map SDK's multi-point overlay: many points sharing one icon, kept on the
 * stand-in map; nothing is drawn.
 */
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

public class MultiPointOverlay {

    private final MultiPointOverlayOptions options;
    private final List<MultiPointItem> items = new ArrayList<>();

    public MultiPointOverlay(MultiPointOverlayOptions options) {
        this.options = options;
    }

    public void setItems(List<MultiPointItem> items) {
        this.items.clear();
        this.items.addAll(items);
    }

    public void remove() {
        items.clear();
    }
}
