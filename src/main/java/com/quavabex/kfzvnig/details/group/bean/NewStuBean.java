/*
 * Holds one member's user id, avatar address and name, all as strings.
 */
package com.quavabex.kfzvnig.details.group.bean;

import java.io.Serializable;

/**
 * A member of a group sign-up (avatar "0" means none).
 */
public class NewStuBean implements Serializable {

    /**
     * userid is a String key, so compare it with equals.
     */
    private String userid;
    /**
     * Test for "0" with equals before treating avatar as an image address.
     */
    private String avatar;
    private String name;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
