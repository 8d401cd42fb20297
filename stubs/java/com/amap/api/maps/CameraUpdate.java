// Stand-in for the AMap 3D map SDK's CameraUpdate (com.amap.api.maps), written from this app's calls; not the library's code.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;

/** A camera move, made by CameraUpdateFactory. */
public final class CameraUpdate {
    final CameraPosition cameraPosition;

    CameraUpdate(CameraPosition cameraPosition) {
        this.cameraPosition = cameraPosition;
    }
}
