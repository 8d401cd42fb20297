/*
 * Callback contract that hands the implementer a map of chosen sort beans, keyed by string.
 */
package com.quavabex.kfzvnig.masterlocation.interfaces;

import com.quavabex.kfzvnig.masterlocation.bean.MasterSortBean;

import java.util.Map;

public interface OnSelectMasterSortFilter {
    void setOnSelectMasterSortListener(Map<String, MasterSortBean> category);
}
