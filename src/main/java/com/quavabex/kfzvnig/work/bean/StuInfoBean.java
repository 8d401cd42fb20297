/*
 * A serializable holder of a student's name and photo: two String fields whose plain accessors
 * store and return values unchanged, null included.
 */
package com.quavabex.kfzvnig.work.bean;

import java.io.Serializable;

/**
 * The student of Student/GetStudentInfo's model.
 */
public class StuInfoBean implements Serializable {

    private String s_name;
    private String s_photo;

    public String getS_name() {
        return s_name;
    }

    public void setS_name(String s_name) {
        this.s_name = s_name;
    }

    public String getS_photo() {
        return s_photo;
    }

    public void setS_photo(String s_photo) {
        this.s_photo = s_photo;
    }
}
