/*
 * Holds one item of the newer collection list as plain fields with a getter and setter each,
 * storing values and nothing more. Besides ctype it carries type and articletype, three separate
 * int codes, so code that chooses how to show or open an item can read each on its own. The show
 * and select flags ride along with the server data in the same object.
 */
package com.quavabex.kfzvnig.my.bean;

import java.io.Serializable;

/**
 * A collected item of Collection/GetMyCollection: ctype 1 course, 2 article, 3 experience, 4 group;
 * concernedtype is the code to delete it. show and select are edit-mode flags.
 */
public class CollectionNewBean implements Serializable {

    private String id;
    /**
     * A String, not an int like ctype, so it must be sent back exactly as received; comparing it
     * with a number needs a parse first.
     */
    private String concernedtype;
    /**
     * Unset, it stays 0, which is none of the listed codes.
     */
    private int ctype;
    private int articletype;
    private int type;
    private String logo;
    private String title;
    private String name;
    private String newstags;
    private int isend;
    /**
     * Both flags are false on creation, so the list starts out of edit mode with nothing selected.
     */
    private boolean show;
    private boolean select;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getConcernedtype() {
        return concernedtype;
    }

    public void setConcernedtype(String concernedtype) {
        this.concernedtype = concernedtype;
    }

    public int getCtype() {
        return ctype;
    }

    public void setCtype(int ctype) {
        this.ctype = ctype;
    }

    public int getArticletype() {
        return articletype;
    }

    public void setArticletype(int articletype) {
        this.articletype = articletype;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNewstags() {
        return newstags;
    }

    public void setNewstags(String newstags) {
        this.newstags = newstags;
    }

    public int getIsend() {
        return isend;
    }

    public void setIsend(int isend) {
        this.isend = isend;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
