/*
 * Holds one news-list article in a flat shape shared by all its layouts, with newtype as the int
 * that picks the layout. read is the only field meant to be set on the device. Being Serializable,
 * an article travels in an Intent together with its read state.
 */
package com.quavabex.kfzvnig.home.child_fragment.headline.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One article of the news lists; newtype 1 normal, 2 three images, 3 big video, 4 with video mark.
 * read is a local flag for items already opened.
 */
public class HeadLineBean implements Serializable {

    private String id;
    /**
     * articletype and newtype are ints, so a missing key reads as 0, which matches none of the
     * four layouts listed above.
     */
    private int articletype;
    private int newtype;
    private String title;
    private String adminname;
    private String adminlogo;
    /**
     * date and create_date are two separate strings; this bean does not derive one from the other.
     */
    private String date;
    private String create_date;
    private String top;
    private String image;
    /**
     * imgarr holds image addresses as plain strings; it stays null when the reply has no such key.
     */
    private List<String> imgarr;
    private String newstags;
    /**
     * read starts false on each new instance, so rebuilding the list from a fresh reply clears it
     * unless it is set again.
     */
    private boolean read;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getArticletype() {
        return articletype;
    }

    public void setArticletype(int articletype) {
        this.articletype = articletype;
    }

    public int getNewtype() {
        return newtype;
    }

    public void setNewtype(int newtype) {
        this.newtype = newtype;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAdminname() {
        return adminname;
    }

    public void setAdminname(String adminname) {
        this.adminname = adminname;
    }

    public String getAdminlogo() {
        return adminlogo;
    }

    public void setAdminlogo(String adminlogo) {
        this.adminlogo = adminlogo;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getCreate_date() {
        return create_date;
    }

    public void setCreate_date(String create_date) {
        this.create_date = create_date;
    }

    public String getTop() {
        return top;
    }

    public void setTop(String top) {
        this.top = top;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public List<String> getImgarr() {
        return imgarr;
    }

    public void setImgarr(List<String> imgarr) {
        this.imgarr = imgarr;
    }

    public String getNewstags() {
        return newstags;
    }

    public void setNewstags(String newstags) {
        this.newstags = newstags;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }
}
