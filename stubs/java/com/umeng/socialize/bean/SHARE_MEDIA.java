// Stand-in for the Umeng share SDK: the share platforms, with the name the board shows.
package com.umeng.socialize.bean;

import com.umeng.socialize.shareboard.SnsPlatform;

public enum SHARE_MEDIA {
    WEIXIN("微信"), WEIXIN_CIRCLE("朋友圈"), MORE("更多"), SMS("短信"), EMAIL("邮件"), FLICKR("Flickr"),
    FOURSQUARE("Foursquare"), TUMBLR("Tumblr"), POCKET("Pocket"), PINTEREST("Pinterest"),
    INSTAGRAM("Instagram"), GOOGLEPLUS("Google+"), YNOTE("有道云笔记"), EVERNOTE("印象笔记");

    private final String showWord;

    SHARE_MEDIA(String showWord) { this.showWord = showWord; }

    public SnsPlatform toSnsPlatform() { return new SnsPlatform(showWord, name(), this); }
}
