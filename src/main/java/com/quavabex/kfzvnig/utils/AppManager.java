/*
 * Tracks open activities in one static stack that callers push to and remove from, and treats the
 * last pushed activity as the current page. Nothing here drops an entry when an activity finishes
 * on its own, so the stack reflects only the add and remove calls it receives. finishActivity and
 * appExit iterate over a copy, which lets them call remove or clear during the loop.
 */
package com.quavabex.kfzvnig.utils;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Stack;

/**
 * 管理打开的Activity（栈顶为当前页面）
 */
public class AppManager {
    /**
     * This field is static, so every reference to AppManager shares this one stack; the instance
     * holds no state of its own.
     */
    private static Stack<Activity> activityStack = new Stack<>();
    private static AppManager instance;

    private AppManager() {
    }

    public static AppManager getAppManager() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    /**
     * 添加Activity到栈
     */
    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    /**
     * 从栈中移除Activity（不关闭）
     */
    public void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }

    /**
     * 当前Activity（栈中最后一个压入的）；栈为空时返回null
     */
    public Activity currentActivity() {
        return activityStack.isEmpty() ? null : activityStack.lastElement();
    }

    /**
     * 关闭指定类名的所有Activity
     */
    public void finishActivity(Class<?> cls) {
        // Iterating over a copy is what allows remove on activityStack inside the loop without a
        // ConcurrentModificationException.
        for (Activity activity : new ArrayList<>(activityStack)) {
            if (activity.getClass().equals(cls)) {
                activityStack.remove(activity);
                activity.finish();
            }
        }
    }

    /**
     * 退出应用程序：关闭所有Activity
     */
    public void appExit(Context context) {
        for (Activity activity : new ArrayList<>(activityStack)) {
            activity.finish();
        }
        activityStack.clear();
    }
}
