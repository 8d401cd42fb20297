// Stand-in for JiGuang deep links (JMLink): no deep-link host, so the app-store check answers failed.
package cn.jiguang.jmlinksdk.api;

import android.content.Context;

public class JMLinkAPI {
    private static final JMLinkAPI INSTANCE = new JMLinkAPI();

    public static JMLinkAPI getInstance() { return INSTANCE; }

    public void init(Context context) { }
    public void registerWithAnnotation() { }
    public void checkYYB(YYBCallback callback) { callback.onFailed(); }
    public void unregisterDefault() { }
    public void unregister(String key) { }
}
