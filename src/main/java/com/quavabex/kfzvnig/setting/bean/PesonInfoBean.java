/*
 * Serializable holder for the signed-in user's profile, storing each field exactly as it is set.
 * The area and invite formats are not checked or parsed here. Every field except role is a String.
 */
package com.quavabex.kfzvnig.setting.bean;

import java.io.Serializable;

/**
 * The user's info (UserInfo/GetUserInfo's result, GetMyMessage's infoModel); area is "省-市-区",
 * invite the inviter's code.
 */
public class PesonInfoBean implements Serializable {

    /**
     * Primitive int, so an unset role reads 0 rather than null.
     */
    private int role;
    private String avatar;
    /**
     * The accessors are named getNick_name/setNick_name, so JavaBeans property lookup sees the
     * name "nick_name" rather than "nickName".
     */
    private String nick_name;
    private String sex;
    /**
     * Held as free text; no date format is parsed or enforced here.
     */
    private String birthday;
    /**
     * Stored as one joined string; splitting it into province, city and district is left to the
     * callers.
     */
    private String area;
    private String address;
    private String mobile;
    private String invite;

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getInvite() {
        return invite;
    }

    public void setInvite(String invite) {
        this.invite = invite;
    }
}
