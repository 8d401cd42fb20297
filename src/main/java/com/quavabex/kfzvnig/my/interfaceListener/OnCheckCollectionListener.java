/*
 * Callback carrying a collection item and whether its check state is enabled.
 */
package com.quavabex.kfzvnig.my.interfaceListener;

import com.quavabex.kfzvnig.my.bean.CollectionNewBean;

/**
 * 描述：我的收藏eventbus监听
 */

public interface OnCheckCollectionListener {
    void setOnCheckPersonListener(CollectionNewBean bean, boolean enabled);
}
