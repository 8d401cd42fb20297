/*
 * Serializable bean with plain getters and setters and no logic. It holds a status and message
 * alongside integral, totalcount, invite, img, inviteImg and rule values, where the sample above
 * shows integral 10000 and totalcount 70.
 */
package com.quavabex.kfzvnig.setting.bean;

import java.io.Serializable;

public class InviteBean implements Serializable {

    /**
     * status : 0
     * message :
     * integral : 10000
     * totalcount : 70
     */

    private String status;
    private String message;
    private int integral;
    private int totalcount;
    private String invite;
    private String img;
    private String inviteImg;
    private String rule;

    /**
     * Status is a String in this bean, so a value such as "0" must be compared as text, not as a
     * number.
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getTotalcount() {
        return totalcount;
    }

    public void setTotalcount(int totalcount) {
        this.totalcount = totalcount;
    }

    public int getIntegral() {
        return integral;
    }

    public void setIntegral(int integral) {
        this.integral = integral;
    }

    public String getInvite() {
        return invite;
    }

    public void setInvite(String invite) {
        this.invite = invite;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getInviteImg() {
        return inviteImg;
    }

    public void setInviteImg(String inviteImg) {
        this.inviteImg = inviteImg;
    }

    public String getRule() {
        return rule;
    }

    public void setRule(String rule) {
        this.rule = rule;
    }
}
