/*
 * Callback contract that hands the implementer a map of chosen category filter beans, keyed by
 * string.
 */
package com.quavabex.kfzvnig.masterlocation.interfaces;

import com.quavabex.kfzvnig.masterlocation.bean.MasterFilterCDBean;

import java.util.Map;

public interface OnSelectMasterCategoryFilter {
    void setOnSelectMasterCategoryListener(Map<String, MasterFilterCDBean> category);
}
