/*
 * Builds a Umeng share board with WeChat, Moments, the system More chooser and a custom copy-link
 * button, and one click callback decides what each choice shares. The returned ShareAction is only
 * configured, not opened. The listener hears the outcome of the platform shares but not of
 * copying.
 */
package com.quavabex.kfzvnig.utils;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.quavabex.kfzvnig.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;

/**
 * 友盟分享：分享面板与网页分享
 */
public class UMShare {
    /**
     * 分享面板的样式
     */
    public static ShareBoardConfig shareBoardConfig() {
        // Default board styling; nothing is customised here.
        return new ShareBoardConfig();
    }

    /**
     * 建立分享面板：微信、朋友圈、更多和"复制链接"。点选平台后分享网页（标题、描述、缩略图），
     * "更多"分享标题加链接的文字，"复制链接"把链接复制到剪贴板。由调用方 open(shareBoardConfig()) 打开
     */
    public static ShareAction umShare(final Activity activity, final String href, final String title,
                                      final String content, final String image, final UMShareListener listener) {
        // This outer action only carries the board. Each click builds its own ShareAction for the
        // chosen platform.
        return new ShareAction(activity)
                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.MORE)
                .addButton("复制链接", "复制链接", "umeng_socialize_copyurl", "umeng_socialize_copyurl")
                .setShareboardclickCallback((snsPlatform, shareMedia) -> {
                    // The custom button is recognised by its display label, so this text must
                    // match the one given to addButton. It is tested before the platform branches.
                    if ("复制链接".equals(snsPlatform.mShowWord)) {
                        // The boolean result of ClipboardManagerUtil.copy picks the success or the
                        // failure toast.
                        if (ClipboardManagerUtil.copy(href, activity)) {
                            Toast.makeText(activity, "复制成功", Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(activity, "复制失败", Toast.LENGTH_LONG).show();
                        }
                    } else if (shareMedia == SHARE_MEDIA.MORE) {
                        // The title and the link are joined directly, with no separator between
                        // them. The description (content) is not sent on this path.
                        new ShareAction(activity).withText(title + href)
                                .setPlatform(shareMedia).setCallback(listener).share();
                    } else {
                        // The web card carries the link, title, description and thumbnail, and the
                        // chosen platform presents it.
                        UMWeb web = new UMWeb(href);
                        web.setTitle(title);
                        web.setDescription(content);
                        // Without a share image the launcher icon is the thumbnail.
                        if (!TextUtils.isEmpty(image)) {
                            web.setThumb(new UMImage(activity.getApplicationContext(), image));
                        } else {
                            web.setThumb(new UMImage(activity.getApplicationContext(), R.mipmap.app_launcher));
                        }
                        new ShareAction(activity).withMedia(web)
                                .setPlatform(shareMedia).setCallback(listener).share();
                    }
                });
    }
}
