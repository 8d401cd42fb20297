// Stand-in for JiGuang carrier one-click sign-in: not available on this phone, so init fails,
// checkVerifyEnable is false and loginAuth answers a failure code.
package cn.jiguang.verifysdk.api;

import android.content.Context;

public class JVerificationInterface {
    /** Init failed: no sign-in service. */
    public static final int CODE_INIT_FAILED = 8004;
    /** No login token: one-click sign-in is not available. */
    public static final int CODE_LOGIN_FAILED = 6001;

    public static void init(Context context) { }

    public static void init(Context context, RequestCallback<String> callback) {
        callback.onResult(CODE_INIT_FAILED, "一键登录不可用");
    }

    public static void setDebugMode(boolean debug) { }
    public static boolean isInitSuccess() { return false; }
    public static boolean checkVerifyEnable(Context context) { return false; }
    public static void setCustomUIWithConfig(JVerifyUIConfig config) { }
    public static void setLoginAuthLogo(String cmLogo, String cuLogo, String ctLogo) { }

    public static void loginAuth(Context context, boolean autoFinish, VerifyListener listener, AuthPageEventListener eventListener) {
        listener.onResult(CODE_LOGIN_FAILED, "一键登录不可用", "");
    }

    public static void dismissLoginAuthActivity() { }
}
