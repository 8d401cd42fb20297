/*
 * Reports and clears the app's cache by walking the internal and external cache directories
 * recursively. getFolderSize sums file lengths depth first. deleteDir empties directories
 * bottom-up and keeps the two root directories themselves. A null or missing directory counts as
 * zero bytes and is skipped when clearing.
 */
package com.quavabex.kfzvnig.utils;

import android.content.Context;

import java.io.File;
import java.math.BigDecimal;

/**
 * 缓存大小与清除缓存（内部缓存目录和外部缓存目录）
 */
public class DataClearUtil {
    /**
     * 缓存总大小，如 "0 M"、"12.5 K"、"3.21 M"
     */
    public static String getTotalCacheSize(Context context) {
        // getExternalCacheDir can return null when shared storage is unavailable; getFolderSize
        // turns that into 0.
        long size = getFolderSize(context.getCacheDir()) + getFolderSize(context.getExternalCacheDir());
        return getFormatSize(size);
    }

    /**
     * 清除全部缓存
     */
    public static void cleanAllCache(Context context) {
        deleteDir(context.getCacheDir());
        deleteDir(context.getExternalCacheDir());
    }

    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        File[] files = file.listFiles();
        if (files != null) {
            for (File child : files) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    /**
     * 删除目录下的所有内容，目录本身保留
     */
    private static void deleteDir(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] files = dir.listFiles();
        if (files != null) {
            for (File child : files) {
                deleteDir(child);
                // This runs after the recursive call so that a subdirectory is already empty,
                // because File.delete fails on a non-empty directory. Its boolean result is
                // ignored, so a file that cannot be deleted stays without any error.
                child.delete();
            }
        }
    }

    private static String getFormatSize(long size) {
        double kb = size / 1024.0;
        // Sizes under 1 KB are reported as "0 M". For example, 512 bytes gives 0.5 K and so "0 M";
        // 1536 bytes gives "1.50 K"; 3,365,929 bytes gives 3.21 after two divisions, so "3.21 M".
        if (kb < 1) {
            return "0 M";
        }
        double mb = kb / 1024;
        if (mb < 1) {
            return new BigDecimal(kb).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + " K";
        }
        double gb = mb / 1024;
        if (gb < 1) {
            return new BigDecimal(mb).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + " M";
        }
        return new BigDecimal(gb).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + " G";
    }
}
