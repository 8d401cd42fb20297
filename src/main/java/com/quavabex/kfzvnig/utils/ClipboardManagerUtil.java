/*
 * Puts plain text on the system clipboard and reports success as a boolean instead of throwing.
 */
package com.quavabex.kfzvnig.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * <br>类描述: 复制
 *
 *        </p>
 */
public class ClipboardManagerUtil {
    /**
     * 复制到剪切板管理器。
     *
     * @param text 文本
     * @return true, 如果成功
     */
    public static boolean copy(String text, Context context) {
        try {
            ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(
                    Context.CLIPBOARD_SERVICE);
            // The clip label "Label" is fixed; any exception, including one from a null service,
            // makes copy return false.
            clipboardManager.setPrimaryClip(ClipData.newPlainText("Label", text));
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
