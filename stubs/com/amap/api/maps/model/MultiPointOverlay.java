/*
 * Stand-in for the AMap map SDK's multi-point overlay: many points sharing one icon, kept on the
 * stand-in map until remove(); nothing is drawn.
 */
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

public class MultiPointOverlay {

    private final MultiPointOverlayOptions options;
    private final List<MultiPointItem> items = new ArrayList<>();
    private final Runnable onRemove;

    public MultiPointOverlay(MultiPointOverlayOptions options, Runnable onRemove) {
        this.options = options;
        this.onRemove = onRemove;
    }

    public void setItems(List<MultiPointItem> items) {
        this.items.clear();
        this.items.addAll(items);
    }

    public void remove() {
        onRemove.run();
    }
}
