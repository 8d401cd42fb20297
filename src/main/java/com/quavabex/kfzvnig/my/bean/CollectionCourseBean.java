/*
 * Stores one collected entry's type code, two ids, title, two image references and a name as a
 * mutable, serializable record whose accessors pass values through unchanged.
 */
package com.quavabex.kfzvnig.my.bean;

import java.io.Serializable;

public class CollectionCourseBean implements Serializable{

    /**
     * concernedtype is the only numeric field and reads 0 on a new instance; the other six are
     * strings that start null.
     */
    private int concernedtype;
    private String contentid;
    private String cid;
    private String title;
    private String logo;
    private String jglogo;
    private String jgname;

    public int getConcernedtype() {
        return concernedtype;
    }

    public void setConcernedtype(int concernedtype) {
        this.concernedtype = concernedtype;
    }

    public String getContentid() {
        return contentid;
    }

    public void setContentid(String contentid) {
        this.contentid = contentid;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getJglogo() {
        return jglogo;
    }

    public void setJglogo(String jglogo) {
        this.jglogo = jglogo;
    }

    public String getJgname() {
        return jgname;
    }

    public void setJgname(String jgname) {
        this.jgname = jgname;
    }

    /**
     * Lists all seven fields in declaration order, quoting the strings, so a null value prints as
     * 'null' and can't be told apart from the literal text null.
     */
    @Override
    public String toString() {
        return "CollectionCourseBean{" +
                "concernedtype=" + concernedtype +
                ", contentid='" + contentid + '\'' +
                ", cid='" + cid + '\'' +
                ", title='" + title + '\'' +
                ", logo='" + logo + '\'' +
                ", jglogo='" + jglogo + '\'' +
                ", jgname='" + jgname + '\'' +
                '}';
    }
}
