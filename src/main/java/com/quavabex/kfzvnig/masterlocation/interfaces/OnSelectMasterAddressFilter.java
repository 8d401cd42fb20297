/*
 * Callback contract that hands the implementer a map of chosen address filter entries, keyed by
 * string.
 */
package com.quavabex.kfzvnig.masterlocation.interfaces;

import com.quavabex.kfzvnig.masterlocation.bean.MasterFilterAddressBean;

import java.util.Map;

public interface OnSelectMasterAddressFilter {
    void setOnSelectMasterAddressListener(Map<String, MasterFilterAddressBean.ChildrenDictBean> method);
}
