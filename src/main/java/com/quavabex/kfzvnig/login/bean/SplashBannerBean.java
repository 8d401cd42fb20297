/*
 * Holds an image address and a link as plain strings; nothing here checks either for null or
 * blank.
 */
package com.quavabex.kfzvnig.login.bean;

import java.io.Serializable;

/**
 * The start-up ad of AdventInfo/StartUpImg.
 */
public class SplashBannerBean implements Serializable {

    private String image;
    private String href;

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
}
