/*
 * Wraps EasyPermissions so that screens can check a set of runtime permissions and ask for the
 * ones missing with a rationale and a request code.
 */
package com.quavabex.kfzvnig.utils;

import android.app.Activity;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 运行时权限检查与申请（EasyPermissions），结果在Activity的onRequestPermissionsResult中处理
 */
public class PermissionUtil {
    /**
     * perms 是否全部已授予
     */
    public static boolean checkPermission(Activity activity, String[] perms) {
        return EasyPermissions.hasPermissions(activity, perms);
    }

    /**
     * 申请 perms，需要时先以 rationale 说明用途
     */
    public static void requestPermission(Activity activity, String rationale, int requestCode, String[] perms) {
        // Returns at once. The answer arrives later in the activity's permission callback,
        // carrying requestCode so the caller can tell its requests apart.
        EasyPermissions.requestPermissions(activity, rationale, requestCode, perms);
    }
}
