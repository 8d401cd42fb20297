/*
 * Holds the string constant for the app's custom push-message permission name.
 */
package com.quavabex.kfzvnig;

public final class Manifest {
    public static final class permission {
        public static final java.lang.String JPUSH_MESSAGE = "com.quavabex.kfzvnig.permission.JPUSH_MESSAGE";
    }
}
