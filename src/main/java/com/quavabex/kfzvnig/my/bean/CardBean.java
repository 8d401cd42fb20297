/*
 * Holds one card record's ids, status flags, amounts and time values as a mutable, serializable
 * value; accessors copy values in and out with no parsing or checks, and the times and face_amount
 * stay as raw strings, so any date or number handling is left to the caller.
 */
package com.quavabex.kfzvnig.my.bean;

import java.io.Serializable;

/**
 * Declares no toString, so printing an instance shows Object's class name and hash code rather
 * than field values; with no explicit serialVersionUID, Java derives one from the class's members,
 * so adding or removing a field changes it and older serialized instances no longer match.
 */
public class CardBean implements Serializable {

    private int id;
    private int userid;
    private int coupon_id;
    private int type;
    private String get_time;
    /**
     * is_used and isoutdate are plain ints that read 0 until set; the class gives no meaning to
     * any value.
     */
    private int is_used;
    private int isoutdate;
    private String masteruser_code;
    private String title;
    private int ctype;
    /**
     * face_amount is text while max_limit_amount is a double, so comparing the two needs the
     * caller to parse face_amount first.
     */
    private String face_amount;
    private double max_limit_amount;
    private String begin_time;
    /**
     * end_time and endTime are independent fields with their own accessors; setting either leaves
     * the other unchanged.
     */
    private String end_time;
    private String jgname;
    private String endTime;       //显示失效日期
    public String getJgname() {
        return jgname;
    }

    public void setJgname(String jgname) {
        this.jgname = jgname;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUserid() {
        return userid;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    public int getCoupon_id() {
        return coupon_id;
    }

    public void setCoupon_id(int coupon_id) {
        this.coupon_id = coupon_id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getGet_time() {
        return get_time;
    }

    public void setGet_time(String get_time) {
        this.get_time = get_time;
    }

    public int getIs_used() {
        return is_used;
    }

    public void setIs_used(int is_used) {
        this.is_used = is_used;
    }

    public int getIsoutdate() {
        return isoutdate;
    }

    public void setIsoutdate(int isoutdate) {
        this.isoutdate = isoutdate;
    }

    public String getMasteruser_code() {
        return masteruser_code;
    }

    public void setMasteruser_code(String masteruser_code) {
        this.masteruser_code = masteruser_code;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getCtype() {
        return ctype;
    }

    public void setCtype(int ctype) {
        this.ctype = ctype;
    }

    public String getFace_amount() {
        return face_amount;
    }

    public void setFace_amount(String face_amount) {
        this.face_amount = face_amount;
    }

    public double getMax_limit_amount() {
        return max_limit_amount;
    }

    public void setMax_limit_amount(double max_limit_amount) {
        this.max_limit_amount = max_limit_amount;
    }

    public String getBegin_time() {
        return begin_time;
    }

    public void setBegin_time(String begin_time) {
        this.begin_time = begin_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
