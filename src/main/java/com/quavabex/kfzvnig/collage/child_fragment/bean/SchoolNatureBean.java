/*
 * A Serializable holder that pairs an int Mid and a string Mame with a list of
 * SchoolNatureInfoBean entries stored in Type. toString prints the list through each entry's own
 * toString.
 */
package com.quavabex.kfzvnig.collage.child_fragment.bean;

import java.io.Serializable;
import java.util.List;

/**
 * @description: 学校性质Bean
 */
public class SchoolNatureBean implements Serializable {

    private int Mid;

    private String Mame;

    /**
     * Null until set; the getter returns this same list, so changes a caller makes to it show up
     * in this bean.
     */
    private List<SchoolNatureInfoBean> Type;

    public int getMid() {
        return Mid;
    }

    public void setMid(int mid) {
        Mid = mid;
    }

    public String getMame() {
        return Mame;
    }

    public void setMame(String mame) {
        Mame = mame;
    }

    public List<SchoolNatureInfoBean> getType() {
        return Type;
    }

    public void setType(List<SchoolNatureInfoBean> type) {
        Type = type;
    }

    @Override
    public String toString() {
        return "SchoolNatureBean{" +
                "Mid=" + Mid +
                ", Mame='" + Mame + '\'' +
                ", Type=" + Type +
                '}';
    }
}
