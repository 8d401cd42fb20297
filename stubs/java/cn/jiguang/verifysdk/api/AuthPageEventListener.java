// Stand-in for JiGuang one-click sign-in: events of the sign-in page (never shown here).
package cn.jiguang.verifysdk.api;

public abstract class AuthPageEventListener {
    public abstract void onEvent(int cmd, String msg);
}
