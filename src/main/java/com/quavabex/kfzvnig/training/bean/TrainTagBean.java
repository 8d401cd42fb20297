/*
 * Holds one offer's type code, its price text and its title. prices stays a String, so it is shown
 * as given. Being Serializable lets a TrainBean carry a list of these.
 */
package com.quavabex.kfzvnig.training.bean;

import java.io.Serializable;

/**
 * An offer of an organisation: type 1 training, 2 group, 3 course.
 */
public class TrainTagBean implements Serializable {

    /**
     * This is 0 when never set, which matches none of the codes 1 to 3.
     */
    private int type;
    private String prices;
    private String title;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getPrices() {
        return prices;
    }

    public void setPrices(String prices) {
        this.prices = prices;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
