/*
 * A serializable data holder for one homework item in a student's list, with nine fields, each
 * behind a plain getter and setter that store values as given without checks.
 */
package com.quavabex.kfzvnig.work.bean;

import java.io.Serializable;

/**
 * A homework of HomeworkHelp/GetStudentJobList.
 */
public class StudentWork implements Serializable {

    private String id;
    private String title;
    private String classname;
    private String name;
    private String logo;
    /**
     * An int, so it reads 0 when never set.
     */
    private int totalSeconds;
    private String endtime_postil;
    /**
     * iscorrect and isgood are ints rather than booleans, so each defaults to 0 and can hold any
     * integer; the holder itself attaches no meaning to the values.
     */
    private int iscorrect;
    private int isgood;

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

    public String getClassname() {
        return classname;
    }

    public void setClassname(String classname) {
        this.classname = classname;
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

    public int getIscorrect() {
        return iscorrect;
    }

    public void setIscorrect(int iscorrect) {
        this.iscorrect = iscorrect;
    }

    public int getIsgood() {
        return isgood;
    }

    public void setIsgood(int isgood) {
        this.isgood = isgood;
    }
}
