/*
 * Stand-in for the AMap search SDK's bus route result: the paths found, best first.
 */
package com.amap.api.services.route;

import java.util.List;

public class BusRouteResult {

    private final List<BusPath> paths;

    BusRouteResult(List<BusPath> paths) {
        this.paths = paths;
    }

    public List<BusPath> getPaths() {
        return paths;
    }
}
