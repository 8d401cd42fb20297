package com.quavabex.kfzvnig.work.bean;

import java.io.Serializable;

/**
 * A picked picture or video of a homework answer (type is the media type).
 */
public class StudentWorkContentBean implements Serializable {

    private int type;
    private String path;
    private String coverpath;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getCoverpath() {
        return coverpath;
    }

    public void setCoverpath(String coverpath) {
        this.coverpath = coverpath;
    }
}
