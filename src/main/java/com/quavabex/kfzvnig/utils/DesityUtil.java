/*
 * Converts between px, dp and sp using the display's density factors, and reads screen and view
 * sizes. Each conversion adds 0.5 before the int cast, which rounds a positive result to the
 * nearest whole number. getWidth runs a measure pass itself, so it returns a width even before
 * layout. isInScreen combines the view's visibility with its vertical position on screen.
 */
package com.quavabex.kfzvnig.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

/**
 * 屏幕尺寸与单位换算
 */
public class DesityUtil {
    /**
     * dp 转 px
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // For example, 10 dp at density 2.75 gives 27.5 + 0.5, which is cast to 28 px.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * px 转 dp
     */
    public static int px2dip(Context context, float pxValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * px 转 sp
     */
    public static int px2sp(Context context, float pxValue) {
        float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        // scaledDensity includes the user's font-size setting, so the same px value gives fewer sp
        // when the system font is enlarged.
        return (int) (pxValue / fontScale + 0.5f);
    }

    /**
     * 屏幕宽度（px）
     */
    public static int getscreenWidth(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    /**
     * 屏幕高度（px）
     */
    public static int getscreenHeigh(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }

    /**
     * 控件的宽度（px）：尚未布局的控件当场测量，布局里写定的宽度优先，否则按内容
     */
    public static int getWidth(View view) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // A size of 0 with UNSPECIFIED lets the view report its natural content size.
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int widthSpec = lp != null && lp.width > 0
                ? View.MeasureSpec.makeMeasureSpec(lp.width, View.MeasureSpec.EXACTLY) : unspecified;
        view.measure(widthSpec, unspecified);
        return view.getMeasuredWidth();
    }

    /**
     * 控件当前是否显示并且（至少部分）位于屏幕的可见高度内
     */
    public static boolean isInScreen(Context context, View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        // For example, a 200 px tall view whose top is at -150 still counts as on screen, since
        // -150 + 200 > 0. A view whose top equals screenHeight does not count.
        return view.isShown() && location[1] + view.getHeight() > 0 && location[1] < screenHeight;
    }

    /**
     * WebView 用的 Context：Android 5.0/5.1 上用 AppCompat 的 Context 创建 WebView 会找不到资源，
     * 这两个版本改用一个新配置的 Context
     */
    public static Context getFixedContext(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return context.createConfigurationContext(new Configuration());
        }
        return context;
    }
}
