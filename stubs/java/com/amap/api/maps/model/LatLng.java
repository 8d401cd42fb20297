// Stand-in for the AMap 3D map SDK's LatLng (com.amap.api.maps.model), written from this app's calls; not the library's code.
package com.amap.api.maps.model;

/** A point in GCJ-02 degrees. */
public final class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
