/*
 * A serializable data holder for one assigned homework item: each of the six fields has a plain
 * getter and setter with no checks, so any value, null included, is stored and returned as given.
 */
package com.quavabex.kfzvnig.work.bean;

import java.io.Serializable;

/**
 * A homework of HomeworkHelp/GetMasterJobList.
 */
public class OrganizationWork implements Serializable {

    private String title;
    private String assignTime;
    private String name;
    private String photo;
    /**
     * An int, so it reads 0 when never set, while the String fields read null.
     */
    private int totalSeconds;
    /**
     * The underscore form of this name carries into the accessor names getEndtime_postil and
     * setEndtime_postil.
     */
    private String endtime_postil;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAssignTime() {
        return assignTime;
    }

    public void setAssignTime(String assignTime) {
        this.assignTime = assignTime;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public int getTotalSeconds() {
        return totalSeconds;
    }

    public void setTotalSeconds(int totalSeconds) {
        this.totalSeconds = totalSeconds;
    }

    public String getEndtime_postil() {
        return endtime_postil;
    }

    public void setEndtime_postil(String endtime_postil) {
        this.endtime_postil = endtime_postil;
    }
}
