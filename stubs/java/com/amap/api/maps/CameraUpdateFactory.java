// Stand-in for the AMap 3D map SDK's CameraUpdateFactory (com.amap.api.maps), written from this app's calls; not the library's code.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;

public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    /** A move to the given position. */
    public static CameraUpdate newCameraPosition(CameraPosition position) {
        return new CameraUpdate(position);
    }
}
