/*
 * One class serves both category rows and message rows, so each shape leaves the other's fields
 * null or 0.
 */
package com.quavabex.kfzvnig.message.bean;

import java.io.Serializable;

/**
 * A message category (GetNewList: type, is_read 0 = unread) or a message (id, title, content, showTime).
 */
public class MoreTypeMessageBean implements Serializable {

    private String id;
    private int type;
    /**
     * Example: a message row without is_read gets the int default 0, the same value that marks a
     * category unread.
     */
    private int is_read;
    private String title;
    private String content;
    /**
     * showTime is kept as the reply's text; no date parsing happens here.
     */
    private String showTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getIs_read() {
        return is_read;
    }

    public void setIs_read(int is_read) {
        this.is_read = is_read;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getShowTime() {
        return showTime;
    }

    public void setShowTime(String showTime) {
        this.showTime = showTime;
    }
}
