/*
 * Plain serializable holder for one organisation result entry; it carries an id, a name, a logo
 * and an address as strings and has no logic beyond its getters and setters.
 */
package com.quavabex.kfzvnig.search.bean;

import java.io.Serializable;

/**
 * One organisation entry from SearchResultBean's Masterlist.
 */
public class MasterlistBean implements Serializable {

    /**
     * All four fields stay null until their setters are called, and no setter checks or trims its
     * input.
     */
    private String id;
    private String name;
    private String logo;
    private String address;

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

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
