/*
 * One selectable entry with an int Tid, a Typename and an isCheck flag that callers toggle through
 * setCheck. Both constructors leave isCheck false; the two-argument one sets only Tid and
 * Typename.
 */
package com.quavabex.kfzvnig.collage.child_fragment.bean;

import java.io.Serializable;

public class SchoolNatureInfoBean implements Serializable {

    private int Tid;

    private String Typename;

    private boolean isCheck;

    /**
     * Leaves Tid at 0, Typename null and isCheck false until the setters are called.
     */
    public SchoolNatureInfoBean() {
    }

    public SchoolNatureInfoBean(int tid, String typename) {
        this.Tid = tid;
        this.Typename = typename;
    }

    public int getTid() {
        return Tid;
    }

    public void setTid(int tid) {
        Tid = tid;
    }

    public String getTypename() {
        return Typename;
    }

    public void setTypename(String typename) {
        Typename = typename;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    @Override
    public String toString() {
        return "SchoolNatureInfoBean{" +
                "Tid=" + Tid +
                ", Typename='" + Typename + '\'' +
                ", isCheck=" + isCheck +
                '}';
    }
}
