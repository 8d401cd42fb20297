/*
 * Two stateless static helpers: a short Toast, and a device-id lookup that falls back to a
 * caller-given default.
 */
package com.quavabex.kfzvnig.jpush;

import android.annotation.SuppressLint;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * 推送相关的小工具：提示与设备标识
 */
public class JpushUtil {
    /**
     * 显示一条短提示
     */
    public static void showToast(String toast, Context context) {
        Toast.makeText(context, toast, Toast.LENGTH_SHORT).show();
    }

    /**
     * 设备IMEI；没有电话权限或取不到时返回imei（调用方给的默认值）
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImei(Context context, String imei) {
        // The try covers both the service lookup and getDeviceId, so a throw from either yields
        // the default instead of crashing the caller.
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String deviceId = telephonyManager.getDeviceId();
            // A null id is treated like an empty one and also yields the default.
            return TextUtils.isEmpty(deviceId) ? imei : deviceId;
        } catch (Exception e) {
            return imei;
        }
    }
}
