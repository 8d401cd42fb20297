/*
 * Carries one collected item of the older collection list as plain fields with paired accessors
 * and no behaviour. The jg-prefixed pair sits beside logo and title as a second image-and-name
 * set, and two local booleans hold the edit state next to the data.
 */
package com.quavabex.kfzvnig.my.bean;

import java.io.Serializable;

/**
 * A collected item of the old collection list; show and select are edit-mode flags.
 */
public class CollectionBean implements Serializable {

    private String logo;
    private String title;
    private String jglogo;
    private String jgname;
    /**
     * An int stored without a range check; unset, it stays 0.
     */
    private int firstType;
    private String tags;
    /**
     * Text as received; nothing here turns it into a date.
     */
    private String concerned_time;
    private String name;
    /**
     * Both start false; toggling select changes only this object, so a list of these keeps its
     * selection per item.
     */
    private boolean show;
    private boolean select;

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

    public int getFirstType() {
        return firstType;
    }

    public void setFirstType(int firstType) {
        this.firstType = firstType;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getConcerned_time() {
        return concerned_time;
    }

    public void setConcerned_time(String concerned_time) {
        this.concerned_time = concerned_time;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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
