// Stand-in for the AMap 3D map SDK's MapView (com.amap.api.maps), written from this app's calls; not the library's code.
// The served 3dmap 8.0.0 jar draws through native code (libAMapSDK_MAP_v8_0_0.so, Android-only) that a JVM cannot load.
package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** A map area as on a phone without the map renderer: draws no tiles, keeps the map's state (markers, camera). */
public class MapView extends FrameLayout {
    private final AMap map = new AMap();

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AMap getMap() {
        return map;
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }
}
