/*
 * Carries the editable fields of a small class, for example when it is being updated. Because it
 * is Serializable, it can be put into a Bundle or Intent extra and passed between Android screens.
 * All fields are Strings or an int, which Java can serialize. No serialVersionUID is declared, so
 * the JVM derives one from the class shape. Adding, removing or retyping a field changes that
 * value, and older serialized copies then fail to read.
 */
package com.quavabex.kfzvnig.smallclass.bean;

import java.io.Serializable;

/**
 * 更新小课实体类
 */

public class UpdataSmallClassBean  implements Serializable {

    private String  id;
    private String title;
    private String jyname;
    private String jyid;
    private String image;
    private String description;
    private String newstags;
    /**
     * Held as a String here but as an int in SmallClassInfoBean, so copying it across needs a
     * parse or String.valueOf.
     */
    private String newstype;
    private String tagid;
    private String WechatId;
    private String password;
    /**
     * An int here, while SmallClassInfoBean keeps it as a String compared to "0". Integer.parseInt
     * on a non-numeric value throws NumberFormatException.
     */
    private int ispublic;
    /**
     * Stored and printed, but nothing else in this class reads it.
     */
    private String disclaimer;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getJyname() {
        return jyname;
    }

    public void setJyname(String jyname) {
        this.jyname = jyname;
    }

    public String getJyid() {
        return jyid;
    }

    public void setJyid(String jyid) {
        this.jyid = jyid;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getNewstags() {
        return newstags;
    }

    public void setNewstags(String newstags) {
        this.newstags = newstags;
    }

    public String getNewstype() {
        return newstype;
    }

    public void setNewstype(String newstype) {
        this.newstype = newstype;
    }

    public String getTagid() {
        return tagid;
    }

    public void setTagid(String tagid) {
        this.tagid = tagid;
    }

    public String getWechatId() {
        return WechatId;
    }

    public void setWechatId(String wechatId) {
        // Assigned without this., which works because the parameter starts with a lower-case
        // letter and the field WechatId with a capital.
        WechatId = wechatId;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public int getIspublic() {
        return ispublic;
    }

    public void setIspublic(int ispublic) {
        this.ispublic = ispublic;
    }

    public String getDisclaimer() {
        return disclaimer;
    }

    public void setDisclaimer(String disclaimer) {
        this.disclaimer = disclaimer;
    }

    @Override
    public String toString() {
        // Lists all thirteen fields in declaration order. Quoted fields print null as 'null',
        // while the int ispublic prints 0 when unset.
        return "UpdataSmallClassBean{" +
                "id='" + id + '\'' +
                ", title='" + title + '\'' +
                ", jyname='" + jyname + '\'' +
                ", jyid='" + jyid + '\'' +
                ", image='" + image + '\'' +
                ", description='" + description + '\'' +
                ", newstags='" + newstags + '\'' +
                ", newstype='" + newstype + '\'' +
                ", tagid='" + tagid + '\'' +
                ", WechatId='" + WechatId + '\'' +
                ", password='" + password + '\'' +
                ", ispublic=" + ispublic +
                ", disclaimer='" + disclaimer + '\'' +
                '}';
    }
}
