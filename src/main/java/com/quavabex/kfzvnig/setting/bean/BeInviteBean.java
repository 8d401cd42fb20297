/*
 * Holds one invite record as a Serializable bean with plain getters and setters and no logic.
 * BeInviteDetailAdapter reads avatar, nick_name, mobile, create_date and invite_integral to build
 * a row.
 */
package com.quavabex.kfzvnig.setting.bean;

import java.io.Serializable;

public class BeInviteBean implements Serializable {

    /**
     * id : 8345
     * share_userid : 797
     * ushare_userid : 26760
     * invite_integral : 5
     * invite : 邀请我的分享
     * create_date : 2019/3/12 15:47:22
     */

    private int id;
    private int share_userid;
    private int ushare_userid;
    /**
     * Points for this invite; the adapter writes them only when they are above 0, for example 5 as
     * "+5".
     */
    private int invite_integral;
    private String invite;
    /**
     * Used as the row title only when nick_name is empty or null.
     */
    private String mobile;
    private String avatar;
    /**
     * Shown as the row title when it is not empty.
     */
    private String nick_name;
    /**
     * Kept as a string and displayed as given, in the form shown in the sample above, with no date
     * parsing.
     */
    private String create_date;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getShare_userid() {
        return share_userid;
    }

    public void setShare_userid(int share_userid) {
        this.share_userid = share_userid;
    }

    public int getUshare_userid() {
        return ushare_userid;
    }

    public void setUshare_userid(int ushare_userid) {
        this.ushare_userid = ushare_userid;
    }

    public int getInvite_integral() {
        return invite_integral;
    }

    public void setInvite_integral(int invite_integral) {
        this.invite_integral = invite_integral;
    }

    public String getInvite() {
        return invite;
    }

    public void setInvite(String invite) {
        this.invite = invite;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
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

    public String getCreate_date() {
        return create_date;
    }

    public void setCreate_date(String create_date) {
        this.create_date = create_date;
    }

    /**
     * Quotes invite and create_date but prints mobile, avatar and nick_name without quotes.
     */
    @Override
    public String toString() {
        return "BeInviteBean{" +
                "id=" + id +
                ", share_userid=" + share_userid +
                ", ushare_userid=" + ushare_userid +
                ", invite_integral=" + invite_integral +
                ", invite='" + invite + '\'' +
                ", mobile=" + mobile +
                ", avatar=" + avatar +
                ", nick_name=" + nick_name +
                ", create_date='" + create_date + '\'' +
                '}';
    }
}
