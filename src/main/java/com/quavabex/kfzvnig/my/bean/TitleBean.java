package com.quavabex.kfzvnig.my.bean;

import java.io.Serializable;

/**
 * A section title of the browsing record list.
 */
public class TitleBean implements Serializable {

    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
