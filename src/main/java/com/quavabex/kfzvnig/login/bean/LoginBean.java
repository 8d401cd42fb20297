/*
 * Holds the fields of a login reply, shared through inheritance with WXLoginBean for the WeChat
 * login.
 */
package com.quavabex.kfzvnig.login.bean;

import java.io.Serializable;

/**
 * Login reply: token (the Authorization sign), role (2 teacher), modelinfo (<= 0: profile to
 * complete), studentsum (0: no student yet).
 */
public class LoginBean implements Serializable {

    private String userId;
    private String token;
    /**
     * role, modelinfo and studentsum are primitive ints, so an absent key reads as 0; for
     * modelinfo that already counts as a profile still to complete, and for studentsum as no
     * student.
     */
    private int role;
    private int modelinfo;
    private int studentsum;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public int getModelinfo() {
        return modelinfo;
    }

    public void setModelinfo(int modelinfo) {
        this.modelinfo = modelinfo;
    }

    public int getStudentsum() {
        return studentsum;
    }

    public void setStudentsum(int studentsum) {
        this.studentsum = studentsum;
    }
}
