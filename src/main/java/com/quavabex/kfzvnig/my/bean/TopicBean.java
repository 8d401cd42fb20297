package com.quavabex.kfzvnig.my.bean;

import com.quavabex.kfzvnig.home.child_fragment.headline.bean.HeadLineBean;

/**
 * An article of FirstNews/GetTopicList, the same fields as HeadLineBean.
 */
public class TopicBean extends HeadLineBean {
}
