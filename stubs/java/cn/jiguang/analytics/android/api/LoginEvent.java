// Stand-in for JiGuang analytics: a sign-in event (never reported, so nothing is kept).
package cn.jiguang.analytics.android.api;

public class LoginEvent {
    public LoginEvent(String method, boolean success) { }

    public LoginEvent addKeyValue(String key, String value) { return this; }
}
