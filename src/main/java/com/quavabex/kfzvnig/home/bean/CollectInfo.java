/*
 * Pairs a string id with an int isGuanzhu value; H_AttentionFragment observes it on the
 * "collect_update" bus channel but only uses its arrival to reload page one.
 */
package com.quavabex.kfzvnig.home.bean;

public class CollectInfo {
    private String id;
    private int isGuanzhu;

    public CollectInfo(String id, int isGuanzhu) {
        this.id = id;
        this.isGuanzhu = isGuanzhu;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getIsGuanzhu() {
        return isGuanzhu;
    }

    public void setIsGuanzhu(int isGuanzhu) {
        this.isGuanzhu = isGuanzhu;
    }
}
