/*
 * Callback contract that passes the chosen region selections, keyed by string, back to the
 * listener.
 */
package com.quavabex.kfzvnig.collage.interfaces;

import com.quavabex.kfzvnig.collage.child_fragment.bean.SchoolNatureAddressBean;

import java.util.Map;

/**
 * 选择地区筛选的时候，将选择的数据回调出去
 */
public interface OnSelectAddressFilter {
    void setOnSelectAddressListener(Map<String,SchoolNatureAddressBean> map_add);
}
