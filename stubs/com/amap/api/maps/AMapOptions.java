/*
 * Stand-in for the AMap map SDK's map options, given to a map view built in code. The stand-in
 * map view takes none of them: it starts with the default camera.
 */
package com.amap.api.maps;

public class AMapOptions {
}
