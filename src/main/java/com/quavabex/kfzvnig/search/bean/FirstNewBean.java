/*
 * Holds one article hit from the search reply: an id, a name, a logo, a second name, a date and an
 * article type code.
 */
package com.quavabex.kfzvnig.search.bean;

import java.io.Serializable;

/**
 * One article entry from SearchResultBean's FirstNew list.
 */
public class FirstNewBean implements Serializable {

    private String id;
    private String name;
    private String logo;
    /**
     * The accessors are getMName and setMName with a capital M, so a JavaBeans tool deriving the
     * property name from them sees "MName", not mName.
     */
    private String mName;
    /**
     * Kept as text; nothing here parses it as a date.
     */
    private String date;
    /**
     * Unset, it stays 0.
     */
    private int articletype;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getMName() {
        return mName;
    }

    public void setMName(String mName) {
        this.mName = mName;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getArticletype() {
        return articletype;
    }

    public void setArticletype(int articletype) {
        this.articletype = articletype;
    }
}
