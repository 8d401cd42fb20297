// Stand-in for the AMap 3D map SDK's MarkerOptions (com.amap.api.maps.model), written from this app's calls; not the library's code.
package com.amap.api.maps.model;

/** What a marker to add looks like: its point and title. */
public final class MarkerOptions {
    private LatLng position;
    private String title;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }
}
