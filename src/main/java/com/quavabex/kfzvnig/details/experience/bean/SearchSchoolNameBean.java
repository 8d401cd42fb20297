/*
 * Pairs a school id with its display name, both as strings, so the id is carried as text and never
 * parsed into a number here.
 */
package com.quavabex.kfzvnig.details.experience.bean;

import java.io.Serializable;

/**
 * One school of SchoolData/GetSeachThinkResult (sign-up form autocomplete).
 */
public class SearchSchoolNameBean implements Serializable {

    private String id;
    private String name;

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
}
