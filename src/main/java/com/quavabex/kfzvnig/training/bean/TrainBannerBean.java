/*
 * Holds one banner record as plain mutable fields with getters and setters, and implements
 * Serializable so whole instances can pass through Java serialization. toString prints every field
 * on one line.
 */
package com.quavabex.kfzvnig.training.bean;

import java.io.Serializable;

public class TrainBannerBean implements Serializable {
    private String id;
    private String masterId;
    private String gImages;
    private String gName;
    private String gLink;
    private String gShowTime;
    /**
     * Goneclick is the only numeric field; it reads 0.0 until it is set, while each String field
     * starts as null.
     */
    private double Goneclick;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMasterId() {
        return masterId;
    }

    public void setMasterId(String masterId) {
        this.masterId = masterId;
    }

    public String getgImages() {
        return gImages;
    }

    public void setgImages(String gImages) {
        this.gImages = gImages;
    }

    public String getgName() {
        return gName;
    }

    public void setgName(String gName) {
        this.gName = gName;
    }

    public String getgLink() {
        return gLink;
    }

    public void setgLink(String gLink) {
        this.gLink = gLink;
    }

    public String getgShowTime() {
        return gShowTime;
    }

    public void setgShowTime(String gShowTime) {
        this.gShowTime = gShowTime;
    }

    public double getGoneclick() {
        return Goneclick;
    }

    public void setGoneclick(double goneclick) {
        Goneclick = goneclick;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes and print as 'null' when unset, while
        // Goneclick is printed bare, for example Goneclick=0.0.
        return "TrainBannerBean{" +
                "id='" + id + '\'' +
                ", masterId='" + masterId + '\'' +
                ", gImages='" + gImages + '\'' +
                ", gName='" + gName + '\'' +
                ", gLink='" + gLink + '\'' +
                ", gShowTime='" + gShowTime + '\'' +
                ", Goneclick=" + Goneclick +
                '}';
    }
}
