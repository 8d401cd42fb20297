// Stand-in for JiGuang one-click sign-in: answer of init.
package cn.jiguang.verifysdk.api;

public interface RequestCallback<T> {
    void onResult(int code, T msg);
}
