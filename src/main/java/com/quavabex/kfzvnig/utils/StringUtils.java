/*
 * Helpers for phone numbers and displayed numbers: validation, digit extraction, masking, opening
 * the dialler or placing a call, and trimming decimals. The name filter goes into an EditText's
 * filters and strips whatever ConfigurationUtil.limitEx matches from each typed or pasted chunk.
 * ToastUtil uses getCount to format reward amounts.
 */
package com.quavabex.kfzvnig.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.InputFilter;
import android.text.TextUtils;
import android.widget.TextView;

import java.math.BigDecimal;
import java.util.regex.Pattern;

/**
 * 字符串处理：手机号、数字、输入过滤、拨号
 */
public class StringUtils {
    /**
     * 姓名/昵称输入过滤：去掉表情和特殊符号（ConfigurationUtil.limitEx）
     */
    public static final InputFilter inputNameFilter = (source, start, end, dest, dstart, dend) -> {
        // Only the inserted range start..end is checked; text already in the field (dest) is left
        // alone.
        String input = source.subSequence(start, end).toString();
        String kept = Pattern.compile(ConfigurationUtil.limitEx).matcher(input).replaceAll("");
        // null keeps the input as typed; otherwise the cleaned text replaces it.
        return kept.equals(input) ? null : kept;
    };

    /**
     * 是否为11位手机号（1开头，第二位3-9）
     */
    public static boolean isMobile(String mobile) {
        // Needs exactly 11 digits: "13812345678" passes, "12812345678" fails on its second digit,
        // and a leading + or any spaces also fail.
        return !TextUtils.isEmpty(mobile) && mobile.matches("^1[3-9]\\d{9}$");
    }

    /**
     * 取出字符串中的数字（如菜单项"电话：0000-55501234"得到"000055501234"）
     */
    public static String getNumbers(String content) {
        // null yields "" instead of throwing.
        return content == null ? "" : content.replaceAll("[^0-9]", "");
    }

    /**
     * 打开拨号界面并填好号码，由用户确认拨打
     */
    public static void diallPhone(Context context, String phoneNum) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNum));
        // NEW_TASK lets a non-Activity context, such as the application, start the dialler.
        // ACTION_DIAL itself needs no permission.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 直接拨打电话（需已授予CALL_PHONE权限）
     */
    public static void callPhone(Context context, String phoneNum) {
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNum));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 数字显示：去掉多余的小数位，最多保留两位小数（"5.0"显示为"5"，"12.50"显示为"12.5"）；
     * 不是数字时原样返回
     */
    public static String getCount(String count) {
        try {
            // Rounds half-up to two places, then drops trailing zeros: "12.345" gives "12.35".
            // toPlainString keeps "100" from printing as "1E+2".
            return new BigDecimal(count).setScale(2, BigDecimal.ROUND_HALF_UP).stripTrailingZeros().toPlainString();
        } catch (NumberFormatException e) {
            return count;
        }
    }

    /**
     * 显示隐藏中间四位的手机号，如 138****1234
     */
    public static void hideMobile(TextView textView, String mobile) {
        if (mobile != null && mobile.length() == 11) {
            // Keeps the first three and last four characters, so "13812345678" shows as
            // "138****5678". A value of any other length is shown unmasked.
            textView.setText(mobile.substring(0, 3) + "****" + mobile.substring(7));
        } else {
            textView.setText(mobile);
        }
    }
}
