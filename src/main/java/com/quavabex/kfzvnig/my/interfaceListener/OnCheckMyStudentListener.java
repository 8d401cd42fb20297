/*
 * Callback carrying a student item and whether its check state is enabled.
 */
package com.quavabex.kfzvnig.my.interfaceListener;

import com.quavabex.kfzvnig.my.bean.MyStudentBean;

/**
 * 描述：我的学生eventbus监听
 */
public interface OnCheckMyStudentListener {
    void setOnCheckPersonListener(MyStudentBean bean, boolean enabled);
}
