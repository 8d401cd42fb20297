// Stand-in for the AMap 3D map SDK's MyLocationStyle (com.amap.api.maps.model), written from this app's calls; not the library's code.
package com.amap.api.maps.model;

/** How the user's own position is shown: type (0 = shown once, not followed), update interval in ms, circle stroke width. */
public final class MyLocationStyle {
    private int myLocationType;
    private long interval;
    private float strokeWidth;

    public MyLocationStyle myLocationType(int type) {
        myLocationType = type;
        return this;
    }

    public MyLocationStyle interval(long interval) {
        this.interval = interval;
        return this;
    }

    public MyLocationStyle strokeWidth(float width) {
        strokeWidth = width;
        return this;
    }
}
