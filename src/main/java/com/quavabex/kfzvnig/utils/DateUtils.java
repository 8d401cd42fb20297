/*
 * Formats and parses date strings, creating a new SimpleDateFormat on every call so that no
 * formatter instance is shared between threads. Locale.CHINA fixes the locale-dependent parts of
 * the output.
 */
package com.quavabex.kfzvnig.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期格式化与转换
 */
public class DateUtils {
    /**
     * 当前时间，精确到毫秒，用于日志
     */
    public static String getTime() {
        return format(new Date(), "yyyy-MM-dd HH:mm:ss.SSS");
    }

    /**
     * 按pattern格式化日期
     */
    public static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /**
     * "yyyy-MM-dd HH:mm:ss" 格式的时间转成毫秒数；无法解析时返回0
     */
    public static long dateToLong(String date) {
        try {
            // SimpleDateFormat is lenient by default, so an out-of-range field such as month 13
            // rolls over into the next year instead of failing. Text after the matched pattern is
            // ignored.
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(date).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
    }
}
