/*
 * Carries four share values (link, title, content and image address) as Strings in a Serializable
 * bean, with plain accessors and a toString that lists all four.
 */
package com.quavabex.kfzvnig.details.experience.bean;

import java.io.Serializable;

public class ShareBean implements Serializable {

    /**
     * The field names start with a capital letter, but the accessors still use the usual get/set
     * form, for example getShareHref.
     */
    private String ShareHref;
    private String ShareTitle;
    private String ShareContent;
    private String ShareImage;//图片地址

    public String getShareHref() {
        return ShareHref;
    }

    public void setShareHref(String ShareHref) {
        this.ShareHref = ShareHref;
    }

    public String getShareTitle() {
        return ShareTitle;
    }

    public void setShareTitle(String ShareTitle) {
        this.ShareTitle = ShareTitle;
    }

    public String getShareContent() {
        return ShareContent;
    }

    public void setShareContent(String ShareContent) {
        this.ShareContent = ShareContent;
    }

    public String getShareImage() {
        return ShareImage;
    }

    public void setShareImage(String ShareImage) {
        this.ShareImage = ShareImage;
    }

    @Override
    public String toString() {
        return "ShareBean{" +
                "ShareHref='" + ShareHref + '\'' +
                ", ShareTitle='" + ShareTitle + '\'' +
                ", ShareContent='" + ShareContent + '\'' +
                ", ShareImage='" + ShareImage + '\'' +
                '}';
    }
}
