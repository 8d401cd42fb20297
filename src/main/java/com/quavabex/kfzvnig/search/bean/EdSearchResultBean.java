/*
 * Holds one search suggestion as a single name field with a getter and setter; unset, the name is
 * null.
 */
package com.quavabex.kfzvnig.search.bean;

import java.io.Serializable;

/**
 * A suggestion of SchoolData/GetSeaschoolist.
 */
public class EdSearchResultBean implements Serializable {

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
