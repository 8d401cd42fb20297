/*
 * Callback contract that passes the school list and the chosen school back to the listener.
 */
package com.quavabex.kfzvnig.collage.interfaces;

import com.quavabex.kfzvnig.collage.child_fragment.bean.CollageBean;

import java.util.List;

/**
 * 选择学校筛选的时候，将选择的数据回调出去
 */
public interface OnSelectSchoolFilter {
    void setOnSelectSchoolListener(List<CollageBean> rlist, CollageBean selectSchoolId);
}
