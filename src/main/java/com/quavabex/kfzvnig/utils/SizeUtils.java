/*
 * Scales the alpha channel of a packed colour by a fraction and keeps its red, green and blue
 * channels.
 */
package com.quavabex.kfzvnig.utils;

import android.graphics.Color;

/**
 * 颜色与尺寸换算
 */
public class SizeUtils {
    /**
     * 按fraction（0到1）设置颜色的透明度，其余通道不变
     */
    public static int changeAlpha(int color, float fraction) {
        // The cast truncates: alpha 255 at fraction 0.5 gives 127, not 128.
        int alpha = (int) (Color.alpha(color) * fraction);
        return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
    }
}
