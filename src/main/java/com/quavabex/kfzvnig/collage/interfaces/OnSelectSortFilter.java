/*
 * Callback contract that passes the chosen sort options, keyed by string, back to the listener.
 */
package com.quavabex.kfzvnig.collage.interfaces;

import com.quavabex.kfzvnig.collage.child_fragment.bean.SchoolSortBean;

import java.util.Map;

/**
 * 选择排序筛选的时候，将选择的数据回调出去
 */
public interface OnSelectSortFilter {

    void setOnSelectSortListener(Map<String, SchoolSortBean> details);

}
