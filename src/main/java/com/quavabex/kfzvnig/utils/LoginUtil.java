/*
 * Login gate: it checks the saved sign in ConfigurationUtil and, when there is none, sends the
 * user to the login screen instead of continuing.
 */
package com.quavabex.kfzvnig.utils;

import android.app.Activity;
import android.text.TextUtils;

import com.quavabex.kfzvnig.login.LoginActivity;

/**
 * 登录状态检查
 */
public class LoginUtil {
    /**
     * 已登录（有保存的sign）返回true；未登录时打开登录页并返回false
     */
    public static boolean isLogin(Activity activity) {
        // TextUtils.isEmpty treats null and "" alike, so either one opens the login page.
        if (TextUtils.isEmpty(ConfigurationUtil.sign)) {
            LoginActivity.openActivity(activity, 1);
            return false;
        }
        return true;
    }
}
