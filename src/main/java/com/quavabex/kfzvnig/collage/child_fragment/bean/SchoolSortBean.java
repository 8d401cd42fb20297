package com.quavabex.kfzvnig.collage.child_fragment.bean;

import java.io.Serializable;

/**
 * A sort option of the school list, built locally (not parsed); check is its selection state.
 */
public class SchoolSortBean implements Serializable {

    private int id;
    private String sortName;
    private boolean check;

    public SchoolSortBean(int id, String sortName, boolean check) {
        this.id = id;
        this.sortName = sortName;
        this.check = check;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getSortName() {
        return sortName;
    }

    public void setSortName(String sortName) {
        this.sortName = sortName;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
