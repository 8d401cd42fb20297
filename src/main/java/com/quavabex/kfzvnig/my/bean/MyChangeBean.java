/*
 * Holds one record's numeric ids and counters, a double price, time, title and image strings and
 * several flag values as a mutable, serializable value; each accessor stores or returns its field
 * unchanged, with no checks or conversion.
 */
package com.quavabex.kfzvnig.my.bean;

import java.io.Serializable;

/**
 * Declares no toString, so printing an instance shows only the class name and hash code.
 */
public class MyChangeBean implements Serializable {

    private int id;
    /**
     * prices is a double, so a value such as 0.1 is held in binary floating point and sums of
     * several prices can pick up rounding error.
     */
    private double prices;
    private String orderno;
    private String endtime;
    private String addtime;
    /**
     * isend is a String while isinapp and isleader are ints, so testing these flags needs a string
     * comparison for one and an int comparison for the others.
     */
    private String isend;
    private String title;
    private String imgs;
    private int ctype;
    private int userid;
    private int tcount;
    private int isinapp;
    private String masteruserid;
    private int isleader;
    private String jname;
    private String logo;
    private int createbytype;
    /**
     * jhid and createbytype are ints that read 0 until set, so a 0 can't be told apart from a
     * value never received.
     */
    private int jhid;

    public int getJhid() {
        return jhid;
    }

    public void setJhid(int jhid) {
        this.jhid = jhid;
    }

    public int getCreatebytype() {
        return createbytype;
    }

    public void setCreatebytype(int createbytype) {
        this.createbytype = createbytype;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImgs() {
        return imgs;
    }

    public void setImgs(String imgs) {
        this.imgs = imgs;
    }

    public int getCtype() {
        return ctype;
    }

    public void setCtype(int ctype) {
        this.ctype = ctype;
    }

    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public String getMasteruserid() {
        return masteruserid;
    }

    public void setMasteruserid(String masteruserid) {
        this.masteruserid = masteruserid;
    }

    public double getPrices() {
        return prices;
    }

    public void setPrices(double prices) {
        this.prices = prices;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getOrderno() {
        return orderno;
    }

    public void setOrderno(String orderno) {
        this.orderno = orderno;
    }

    public int getIsinapp() {
        return isinapp;
    }

    public void setIsinapp(int isinapp) {
        this.isinapp = isinapp;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public String getIsend() {
        return isend;
    }

    public void setIsend(String isend) {
        this.isend = isend;
    }

    public int getUserid() {
        return userid;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    public int getTcount() {
        return tcount;
    }

    public void setTcount(int tcount) {
        this.tcount = tcount;
    }

    public int getIsleader() {
        return isleader;
    }

    public void setIsleader(int isleader) {
        this.isleader = isleader;
    }

    public String getJname() {
        return jname;
    }

    public void setJname(String jname) {
        this.jname = jname;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }
}
