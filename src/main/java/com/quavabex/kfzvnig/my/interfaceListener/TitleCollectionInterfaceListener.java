/*
 * Parameterless callback telling the collection title to refresh its size text.
 */
package com.quavabex.kfzvnig.my.interfaceListener;

/**
 * 描述：我的收藏标题eventbus监听
 */
public interface TitleCollectionInterfaceListener {
    void setTitleSizeOnListener();
}
