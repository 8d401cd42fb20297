// Stand-in for the AMap 3D map SDK's Marker (com.amap.api.maps.model), written from this app's calls; not the library's code.
package com.amap.api.maps.model;

/** A marker on the map; its info window opens when the user taps it on a drawn map (never here). */
public final class Marker {
    private final LatLng position;
    private final String title;
    private boolean infoWindowShown;

    public Marker(MarkerOptions options) {
        position = options.getPosition();
        title = options.getTitle();
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }

    public void hideInfoWindow() {
        infoWindowShown = false;
    }
}
