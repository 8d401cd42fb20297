/*
 * Callback carrying a browse-record item and whether its check state is enabled.
 */
package com.quavabex.kfzvnig.my.interfaceListener;

import com.quavabex.kfzvnig.my.bean.BrowseRecordBean;

/**
 * 描述：我的浏览记录eventBu监听
 */

public interface OnCheckBrowseRecordListener {
    void setOnCheckBrowseRecordListener(BrowseRecordBean bean, boolean enabled);
}
