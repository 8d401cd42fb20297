/*
 * Plain serializable holder for one school result entry, with the organisation fields plus a
 * section label and a numeric school type.
 */
package com.quavabex.kfzvnig.search.bean;

import java.io.Serializable;

/**
 * One school entry from SearchResultBean's Schoollist; schoolType (1-5) opens the detail page type.
 */
public class SchoollistBean implements Serializable {

    private String id;
    private String name;
    private String logo;
    private String address;
    private String schoolSection;
    /**
     * A primitive int, so an entry whose setter is never called reads 0, which lies outside the
     * 1-5 range used to pick the detail page.
     */
    private int schoolType;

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

    public String getSchoolSection() {
        return schoolSection;
    }

    public void setSchoolSection(String schoolSection) {
        this.schoolSection = schoolSection;
    }

    public int getSchoolType() {
        return schoolType;
    }

    public void setSchoolType(int schoolType) {
        this.schoolType = schoolType;
    }
}
