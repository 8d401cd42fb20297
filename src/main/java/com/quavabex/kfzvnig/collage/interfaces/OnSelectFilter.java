/*
 * Callback contract that passes the combined filter selections, keyed by integer, back to the
 * listener.
 */
package com.quavabex.kfzvnig.collage.interfaces;

import com.quavabex.kfzvnig.collage.child_fragment.bean.SchoolNatureInfoBean;

import java.util.Map;

/**
 * 多个筛选的时候，将选择的数据回调出去
 */
public interface OnSelectFilter {

    void setOnSelectListener(Map<Integer,SchoolNatureInfoBean> details);
}
