/*
 * Stand-in for the AMap search SDK's walking route result: the paths found, best first.
 */
package com.amap.api.services.route;

import java.util.List;

public class WalkRouteResult {

    private final List<WalkPath> paths;

    WalkRouteResult(List<WalkPath> paths) {
        this.paths = paths;
    }

    public List<WalkPath> getPaths() {
        return paths;
    }
}
