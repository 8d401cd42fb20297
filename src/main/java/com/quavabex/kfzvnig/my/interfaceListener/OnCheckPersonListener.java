/*
 * Callback carrying a followed-person item and whether its check is enabled.
 */
package com.quavabex.kfzvnig.my.interfaceListener;

import com.quavabex.kfzvnig.my.bean.AttentionBean;

/**
 * 描述：我关注的人eventbus监听：
 */

public interface OnCheckPersonListener {
    void setOnCheckPersonListener(AttentionBean bean, boolean enabled);
}
