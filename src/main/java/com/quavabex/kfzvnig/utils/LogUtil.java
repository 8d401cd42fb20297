/*
 * Thin wrapper that writes a message to Android's error-level log under the given tag.
 */
package com.quavabex.kfzvnig.utils;

import android.util.Log;

/**
 * 日志输出
 */
public class LogUtil {
    public static void loge(String tag, String msg) {
        Log.e(tag, msg);
    }
}
