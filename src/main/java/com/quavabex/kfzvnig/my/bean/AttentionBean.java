/*
 * Holds one followed object's logo, type, title and address as strings, alongside two view-state
 * booleans.
 */
package com.quavabex.kfzvnig.my.bean;

import java.io.Serializable;

/**
 * A followed object of the old "my follows" list; show and select are edit-mode flags.
 */
public class AttentionBean implements Serializable {

    private String logo;
    /**
     * objecttype is a String, so compare it with equals, not ==.
     */
    private String objecttype;
    private String title;
    private String address;
    /**
     * show and select start false on every new instance, so a freshly loaded list starts outside
     * edit mode with nothing selected.
     */
    private boolean show;
    private boolean select;

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getObjecttype() {
        return objecttype;
    }

    public void setObjecttype(String objecttype) {
        this.objecttype = objecttype;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
