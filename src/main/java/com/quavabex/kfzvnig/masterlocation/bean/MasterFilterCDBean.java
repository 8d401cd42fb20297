/*
 * Holds one entry in a category's dictlist. CategoryAllAdapter uses isCheck to highlight the
 * tapped entry and copies id, asid, dicname, imgurl and pid into a TableBean for navigation.
 */
package com.quavabex.kfzvnig.masterlocation.bean;

import java.io.Serializable;

public class MasterFilterCDBean implements Serializable {

    /**
     * Kept as an int, while id and pid are Strings; the same types are handed to TableBean's
     * setters.
     */
    private int asid;
    private String dicname;
    private String id;
    private String imgurl;
    /**
     * Defaults to false. CategoryAllAdapter clears it on every entry before setting it on the
     * tapped one.
     */
    private boolean isCheck;
    private String pid;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getDicname() {
        return dicname;
    }

    public void setDicname(String dicname) {
        this.dicname = dicname;
    }

    public int getAsid() {
        return asid;
    }

    public void setAsid(int asid) {
        this.asid = asid;
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }
}
