/*
 * Keeps only the image address, original_path, from each list entry; no other key of the entry has
 * a field.
 */
package com.quavabex.kfzvnig.details.experience.bean;

import java.io.Serializable;

/**
 * One image of a Japanese school's article.imglist.
 */
public class JapanImageListBean implements Serializable {

    private String original_path;

    public String getOriginal_path() {
        return original_path;
    }

    public void setOriginal_path(String original_path) {
        this.original_path = original_path;
    }
}
