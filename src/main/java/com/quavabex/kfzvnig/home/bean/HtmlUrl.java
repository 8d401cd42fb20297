/*
 * Serializable holder for thirteen string values, each kept in a private field and read or written
 * only through its getter and setter, with no checks, defaults or derived values.
 */
package com.quavabex.kfzvnig.home.bean;

import java.io.Serializable;

/**
 * Implementing Serializable lets an instance pass through Java serialization, e.g. as an Intent
 * extra, and this works while every field is a String.
 */
public class HtmlUrl implements Serializable {
    /**
     * Every field starts as null until its setter runs; accessor names repeat the field spellings
     * exactly, so any name-based binding must use these same spellings, such as midlleschool and
     * malldomin.
     */
    private String highschool, midlleschool, university, overseas, japanschool, useragreement, privacyagreement, rules, malldomin, sxtool, hpdomin, zztool, gztool;

    /**
     * Setters store whatever they are given, null or empty included, and getters return it
     * unchanged.
     */
    public String getMalldomin() {
        return malldomin;
    }

    public void setMalldomin(String malldomin) {
        this.malldomin = malldomin;
    }

    public String getSxtool() {
        return sxtool;
    }

    public void setSxtool(String sxtool) {
        this.sxtool = sxtool;
    }

    public String getHpdomin() {
        return hpdomin;
    }

    public void setHpdomin(String hpdomin) {
        this.hpdomin = hpdomin;
    }

    public String getZztool() {
        return zztool;
    }

    public void setZztool(String zztool) {
        this.zztool = zztool;
    }

    public String getGztool() {
        return gztool;
    }

    public void setGztool(String gztool) {
        this.gztool = gztool;
    }

    public String getMidlleschool() {
        return midlleschool;
    }

    public void setMidlleschool(String midlleschool) {
        this.midlleschool = midlleschool;
    }

    public String getHighschool() {
        return highschool;
    }

    public void setHighschool(String highschool) {
        this.highschool = highschool;
    }

    public String getUniversity() {
        return university;
    }

    public void setUniversity(String university) {
        this.university = university;
    }

    public String getOverseas() {
        return overseas;
    }

    public void setOverseas(String overseas) {
        this.overseas = overseas;
    }

    public String getJapanschool() {
        return japanschool;
    }

    public void setJapanschool(String japanschool) {
        this.japanschool = japanschool;
    }

    public String getUseragreement() {
        return useragreement;
    }

    public void setUseragreement(String useragreement) {
        this.useragreement = useragreement;
    }

    public String getPrivacyagreement() {
        return privacyagreement;
    }

    public void setPrivacyagreement(String privacyagreement) {
        this.privacyagreement = privacyagreement;
    }

    public String getRules() {
        return rules;
    }

    public void setRules(String rules) {
        this.rules = rules;
    }
}
