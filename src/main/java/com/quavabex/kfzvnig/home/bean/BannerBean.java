/*
 * Describes one banner slide as an image plus two possible targets, a link and a NativeBean, with
 * the choice between them made by the caller.
 */
package com.quavabex.kfzvnig.home.bean;

import java.io.Serializable;

/**
 * One banner of AdventInfo/GetBannerlist: an empty href opens androidClass natively.
 */
public class BannerBean implements Serializable {

    private String id;
    private String image;
    private String href;
    /**
     * NativeBean is Serializable too, so the whole banner, target included, can be put in a
     * Bundle.
     */
    private NativeBean androidClass;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getHref() {
        return href;
    }

    public void setHref(String href) {
        this.href = href;
    }

    public NativeBean getAndroidClass() {
        return androidClass;
    }

    public void setAndroidClass(NativeBean androidClass) {
        this.androidClass = androidClass;
    }
}
