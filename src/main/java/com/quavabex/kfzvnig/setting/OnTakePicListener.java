/*
 * A callback interface with one no-argument method, used to signal that a photo is taken.
 */
package com.quavabex.kfzvnig.setting;

/**
 * //拍照监听类
 */

public interface OnTakePicListener {
    void setOnTakePicListener();
}
