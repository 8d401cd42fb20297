/*
 * Puts the given HtmlUrl into the static SoftApplication.mHtmlUrl field, replacing any earlier
 * value.
 */
package com.quavabex.kfzvnig.utils;

import com.quavabex.kfzvnig.SoftApplication;
import com.quavabex.kfzvnig.home.bean.HtmlUrl;

/**
 * 保存服务器下发的H5页面地址（GetDominUrl）
 */
public class HtmlUrlUtil {
    public static void setUrl(HtmlUrl htmlUrl) {
        SoftApplication.mHtmlUrl = htmlUrl;
    }
}
