/*
 * Holds a student's photo, name and school name as plain strings, set and read only through the
 * accessors. Because it implements Serializable, the whole bean can be passed on through Java
 * serialization.
 */
package com.quavabex.kfzvnig.student.bean;

import java.io.Serializable;

/**
 * The student of Student/GetMyScoreListnew's studentModel.
 */
public class StuModelBean implements Serializable {

    private String s_photo;
    private String s_name;
    private String school_name;

    public String getS_photo() {
        return s_photo;
    }

    public void setS_photo(String s_photo) {
        this.s_photo = s_photo;
    }

    public String getS_name() {
        return s_name;
    }

    public void setS_name(String s_name) {
        this.s_name = s_name;
    }

    public String getSchool_name() {
        return school_name;
    }

    public void setSchool_name(String school_name) {
        this.school_name = school_name;
    }
}
