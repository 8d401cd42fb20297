// Stand-in for JiGuang deep links: answer of the app-store (YYB) check.
package cn.jiguang.jmlinksdk.api;

public interface YYBCallback {
    void onFailed();

    void onSuccess();
}
