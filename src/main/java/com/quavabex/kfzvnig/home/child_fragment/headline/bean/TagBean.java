package com.quavabex.kfzvnig.home.child_fragment.headline.bean;

import java.io.Serializable;

/**
 * A topic of the headline topic strip.
 */
public class TagBean implements Serializable {

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
