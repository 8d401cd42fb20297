/*
 * Returns the app's file directory path with a trailing separator, creating the directory if it is
 * missing, so callers can append a file name directly.
 */
package com.quavabex.kfzvnig.utils;

import com.quavabex.kfzvnig.SoftApplication;

import java.io.File;

/**
 * 文件路径
 */
public class FileUtils {
    /**
     * 应用的文件目录（压缩后的图片、视频，播放缓存），不存在时创建
     */
    public static String getPath() {
        File dir = new File(SoftApplication.PackageFile);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath() + File.separator;
    }
}
