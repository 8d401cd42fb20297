/*
 * Holds one entry of the user's viewing history as plain fields, each with a getter and setter,
 * and no logic of its own. Server data and the three local fields share one object, so each
 * instance carries both the record and the list's edit state. Setters store what they get without
 * checks.
 */
package com.quavabex.kfzvnig.my.bean;

import java.io.Serializable;

/**
 * A browsing record of UserInfo/GetMyViewRecord; vid is the record id to delete, type 1 school, 2
 * organisation, 3 course, 4 article, 5 video, 6 experience, 7 group activity. index (the date header),
 * show and select are local.
 */
public class BrowseRecordBean implements Serializable {

    /**
     * Kept apart from id: the two fields hold separate values, so code that deletes a record must
     * pass vid and not id.
     */
    private String vid;
    private String id;
    /**
     * A plain int with no check here; a value outside the listed codes is stored as given, and an
     * unset type stays 0, which matches none of them.
     */
    private int type;
    private int schoolSection;
    private int articletype;
    /**
     * Kept as the text received; nothing here parses it, so sorting or grouping by time must parse
     * it first.
     */
    private String add_time;
    private String logo;
    private int isend;
    private String newstags;
    private String schooltag;
    private String title;
    private String name;
    private String index;
    /**
     * Both flags start false on a new instance, so a fresh list is out of edit mode with nothing
     * selected until code sets them.
     */
    private boolean show;
    private boolean select;

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getSchoolSection() {
        return schoolSection;
    }

    public void setSchoolSection(int schoolSection) {
        this.schoolSection = schoolSection;
    }

    public int getArticletype() {
        return articletype;
    }

    public void setArticletype(int articletype) {
        this.articletype = articletype;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public int getIsend() {
        return isend;
    }

    public void setIsend(int isend) {
        this.isend = isend;
    }

    public String getNewstags() {
        return newstags;
    }

    public void setNewstags(String newstags) {
        this.newstags = newstags;
    }

    public String getSchooltag() {
        return schooltag;
    }

    public void setSchooltag(String schooltag) {
        this.schooltag = schooltag;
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

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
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
