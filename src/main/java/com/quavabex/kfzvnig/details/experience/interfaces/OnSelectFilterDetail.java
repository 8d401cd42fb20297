/*
 * Callback passing a chosen filter entry's name and integer id to a listener.
 */
package com.quavabex.kfzvnig.details.experience.interfaces;

/**
 * 功能：获取选择的
 */

public interface OnSelectFilterDetail {
    void setOnSelectListener(String name, int id);
}
