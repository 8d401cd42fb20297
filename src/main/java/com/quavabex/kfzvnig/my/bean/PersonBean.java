/*
 * Bundles the numbers and flags for the user's own page: a nested info object, three counts, two
 * booleans and a list, each with a getter and setter. It only holds what it is given; no field is
 * computed from another.
 */
package com.quavabex.kfzvnig.my.bean;

import com.quavabex.kfzvnig.setting.bean.PesonInfoBean;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of UserInfo/GetMyMessage (the My tab header). signbool true: not signed today.
 */
public class PersonBean implements Serializable {

    /**
     * Its type comes from the settings package; this bean only keeps the reference.
     */
    private PesonInfoBean infoModel;
    private int integral;
    private int coupunsun;
    private int viewcount;
    private boolean msgstatus;
    private boolean signbool;
    /**
     * The getter hands back the same list object that was set, so changes made through it show in
     * this bean; unset, it is null, not empty.
     */
    private List<StulistBean> stulist;

    public PesonInfoBean getInfoModel() {
        return infoModel;
    }

    public void setInfoModel(PesonInfoBean infoModel) {
        this.infoModel = infoModel;
    }

    public int getIntegral() {
        return integral;
    }

    public void setIntegral(int integral) {
        this.integral = integral;
    }

    public int getCoupunsun() {
        return coupunsun;
    }

    public void setCoupunsun(int coupunsun) {
        this.coupunsun = coupunsun;
    }

    public int getViewcount() {
        return viewcount;
    }

    public void setViewcount(int viewcount) {
        this.viewcount = viewcount;
    }

    public boolean isMsgstatus() {
        return msgstatus;
    }

    public void setMsgstatus(boolean msgstatus) {
        this.msgstatus = msgstatus;
    }

    public boolean isSignbool() {
        return signbool;
    }

    public void setSignbool(boolean signbool) {
        this.signbool = signbool;
    }

    public List<StulistBean> getStulist() {
        return stulist;
    }

    public void setStulist(List<StulistBean> stulist) {
        this.stulist = stulist;
    }
}
