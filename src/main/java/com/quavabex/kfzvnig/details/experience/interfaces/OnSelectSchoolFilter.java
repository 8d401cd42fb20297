/*
 * Callback passing the school picked in the filter view, as a SearchSchoolNameBean, to a listener.
 */
package com.quavabex.kfzvnig.details.experience.interfaces;

import com.quavabex.kfzvnig.details.experience.bean.SearchSchoolNameBean;

/**
 * 功能：在条件筛选的地方，选择学校
 */
public interface OnSelectSchoolFilter {
    void setOnSelectSchoolListener(SearchSchoolNameBean schoolNameBean);
}
