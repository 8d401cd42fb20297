// Stand-in for the Umeng share SDK: answers as a phone without WeChat. open() shows a simple board
// of the platforms and added buttons; share() to WeChat fails with "not installed", while MORE hands
// the text to the system share sheet.
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.util.ArrayList;
import java.util.List;

public class ShareAction {
    private final Activity activity;
    private final List<SnsPlatform> board = new ArrayList<>();
    private ShareBoardlistener boardListener;
    private SHARE_MEDIA platform;
    private UMShareListener callback;
    private String text = "";

    public ShareAction(Activity activity) { this.activity = activity; }

    public ShareAction setDisplayList(SHARE_MEDIA... platforms) {
        for (SHARE_MEDIA p : platforms) board.add(p.toSnsPlatform());
        return this;
    }

    /**
     * The icon arguments are ignored here, and the entry is tagged MORE, so choosing it without a
     * board listener opens the system share sheet.
     */
    public ShareAction addButton(String showWord, String keyword, String icon, String grayIcon) {
        board.add(new SnsPlatform(showWord, keyword, SHARE_MEDIA.MORE));
        return this;
    }

    public ShareAction setShareboardclickCallback(ShareBoardlistener listener) { boardListener = listener; return this; }
    public ShareAction withText(String text) { this.text = text; return this; }
    /**
     * Only the image's URL goes into the shared text here, while Umeng sends the image itself.
     */
    public ShareAction withMedia(UMImage image) { text = image.toUrl(); return this; }
    public ShareAction withMedia(UMWeb web) { text = (web.getTitle() == null ? "" : web.getTitle() + " ") + web.toUrl(); return this; }
    public ShareAction setPlatform(SHARE_MEDIA platform) { this.platform = platform; return this; }
    public ShareAction setCallback(UMShareListener callback) { this.callback = callback; return this; }

    public void share() {
        if (callback != null) callback.onStart(platform);
        if (platform == SHARE_MEDIA.MORE) {
            Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
            activity.startActivity(Intent.createChooser(send, "分享到"));
            if (callback != null) callback.onResult(platform);
        } else if (callback != null) {
            callback.onError(platform, notInstalled());
        }
    }

    public void open() { open(new ShareBoardConfig()); }

    public void open(ShareBoardConfig config) {
        String[] words = new String[board.size()];
        for (int i = 0; i < words.length; i++) words[i] = board.get(i).mShowWord;
        new AlertDialog.Builder(activity).setTitle("分享到").setItems(words, (d, which) -> {
            SnsPlatform chosen = board.get(which);
            if (boardListener != null) boardListener.onclick(chosen, chosen.mPlatform);
            else setPlatform(chosen.mPlatform).share();
        }).setNegativeButton("取消", null).show();
    }

    static Throwable notInstalled() { return new Throwable("错误码：2008 错误信息：没有安装应用"); }
}
