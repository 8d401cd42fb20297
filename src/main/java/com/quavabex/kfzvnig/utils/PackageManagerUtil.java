/*
 * Reads the app's own version name from PackageManager and tells whether the device's Android
 * release predates immersive full screen.
 */
package com.quavabex.kfzvnig.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * 应用包信息与机型判断
 */
public class PackageManagerUtil {
    /**
     * 当前应用的版本名；取不到时返回""
     */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 不支持沉浸式全屏（SYSTEM_UI_FLAG_IMMERSIVE_STICKY，Android 4.4 起）的机型，全屏时保留系统栏
     */
    public static boolean isStrangePhone() {
        // True only below API 19 (KitKat).
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT;
    }
}
