/*
 * Serializable holder for one course search result. ResultCourseSearchAdapter reads name, logo,
 * mLogo and mName from it; id and renling are not read there and appear only in toString.
 */
package com.quavabex.kfzvnig.search.bean;

import java.io.Serializable;

public class CourselsitBean implements Serializable {
    private String id;
    private String name;

    private String logo;
    /**
     * Exposed as getMLogo and getMName; the adapter shows mLogo as the second image and mName in
     * the region text.
     */
    private String mLogo;

    private String mName;
    private String renling;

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

    public String getMLogo() {
        return mLogo;
    }

    public void setMLogo(String mLogo) {
        this.mLogo = mLogo;
    }

    public String getMName() {
        return mName;
    }

    public void setMName(String mName) {
        this.mName = mName;
    }

    public String getRenling() {
        return renling;
    }

    public void setRenling(String renling) {
        this.renling = renling;
    }

    @Override
    public String toString() {
        // All six fields are printed in declaration order, and a field never set prints as null.
        return "CourselsitBean{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", logo='" + logo + '\'' +
                ", mLogo='" + mLogo + '\'' +
                ", mName='" + mName + '\'' +
                ", renling='" + renling + '\'' +
                '}';
    }
}
