/*
 * Callback delivering two counts used to update the header title sizes.
 */
package com.quavabex.kfzvnig.my.interfaceListener;

/**
 * 描述：头部标题eventbus监听
 */

public interface TitleInterfaceListener {
    void setTitleSizeOnListener(int size1, int size2);
}
