/*
 * Holds one recommended activity as plain fields, with no logic beyond its accessors.
 */
package com.quavabex.kfzvnig.details.experience.bean;

import java.io.Serializable;

/**
 * One entry of GetActivityDetailNew's recommendlist.
 */
public class ExpericenceRecommendBean implements Serializable {

    /**
     * The id stays a String, so compare it with equals rather than ==.
     */
    private String id;
    private String imgs;
    private String title;
    /**
     * days is text, not a count, so any arithmetic on it needs parsing first.
     */
    private String days;
    /**
     * joinnumber and price are primitives, so a missing key leaves 0 and 0.0 rather than null.
     */
    private int joinnumber;
    private double price;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImgs() {
        return imgs;
    }

    public void setImgs(String imgs) {
        this.imgs = imgs;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDays() {
        return days;
    }

    public void setDays(String days) {
        this.days = days;
    }

    public int getJoinnumber() {
        return joinnumber;
    }

    public void setJoinnumber(int joinnumber) {
        this.joinnumber = joinnumber;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }
}
