/*
 * Holds one organisation's display data: its identity, logo, location, a distance text, a numeric
 * heat value, a tag string and a list of offers. tags and list are separate fields, and nothing in
 * this bean splits tags or keeps it in step with list. Serializing a whole TrainBean also
 * serializes each TrainTagBean in list, which works because that class is Serializable too.
 */
package com.quavabex.kfzvnig.training.bean;

import java.io.Serializable;
import java.util.List;

/**
 * An organisation of masterModel (GetShowCourseList, GetMasterList); tags is a comma list.
 */
public class TrainBean implements Serializable {

    private String id;
    private String name;
    private String logo;
    private String location;
    private String distance;
    /**
     * This is the only numeric field; it is 0.0 when never set.
     */
    private double heatDegree;
    private String tags;
    private List<TrainTagBean> list;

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

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public double getHeatDegree() {
        return heatDegree;
    }

    public void setHeatDegree(double heatDegree) {
        this.heatDegree = heatDegree;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public List<TrainTagBean> getList() {
        return list;
    }

    public void setList(List<TrainTagBean> list) {
        this.list = list;
    }
}
