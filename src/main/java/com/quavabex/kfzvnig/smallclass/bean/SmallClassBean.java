package com.quavabex.kfzvnig.smallclass.bean;

import java.io.Serializable;

/**
 * One item of a micro-class's courseContent: type 1 audio, 2 image, 3 text (url is the media URL or
 * the text); totaltime in seconds. playMP3 is the local playing state.
 */
public class SmallClassBean implements Serializable {

    private int id;
    private int type;
    private String url;
    private int totaltime;
    private int isread;
    private boolean playMP3;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getTotaltime() {
        return totaltime;
    }

    public void setTotaltime(int totaltime) {
        this.totaltime = totaltime;
    }

    public int getIsread() {
        return isread;
    }

    public void setIsread(int isread) {
        this.isread = isread;
    }

    public boolean isPlayMP3() {
        return playMP3;
    }

    public void setPlayMP3(boolean playMP3) {
        this.playMP3 = playMP3;
    }
}
