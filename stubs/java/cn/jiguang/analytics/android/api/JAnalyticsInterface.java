// Stand-in for JiGuang analytics: nothing is reported (no analytics host here).
package cn.jiguang.analytics.android.api;

import android.content.Context;

public class JAnalyticsInterface {
    public static void init(Context context) { }
    public static void onPageStart(Context context, String pageName) { }
    public static void onPageEnd(Context context, String pageName) { }
    public static void onEvent(Context context, LoginEvent event) { }
}
