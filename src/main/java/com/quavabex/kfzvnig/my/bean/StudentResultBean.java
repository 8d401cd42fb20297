/*
 * Holds one exam result: a title, two date texts, a grade, a total, twelve per-subject scores as
 * floats, and a nested object of thirteen int maxima. Scores and maxima sit in separate classes
 * with different field names, so nothing in this class pairs a score with its maximum. Every field
 * is plain storage with a getter and setter, and the nested class is Serializable too, so a whole
 * result can go through Java serialization.
 */
package com.quavabex.kfzvnig.my.bean;

import java.io.Serializable;

/**
 * One exam of Student/GetSAnalysis; dappscoremax holds the maxima (a subject with max 0 is not shown).
 */
public class StudentResultBean implements Serializable {

    /**
     * create_date and testTime are two separate text fields; neither is parsed here.
     */
    private String create_date;
    /**
     * Stored as set, not summed here from the subject fields: for subject scores 90, 85.5 and 100
     * the sum is 275.5, but this field holds whatever value was given.
     */
    private float total_score;
    private String title;
    private String testTime;
    /**
     * A String, so grades are compared as text.
     */
    private String grade;
    /**
     * Float scores allow halves such as 88.5; an unset subject reads 0.0, the same as a real zero,
     * so 0.0 alone does not tell a missing score from a scored zero.
     */
    private float chinese;
    private float mathematics;
    private float english;
    private float physics;
    private float geography;
    private float chemistry;
    private float politics;
    private float history;
    private float organism;
    private float moral;
    private float sports;
    private float general_practice;
    /**
     * Null until set; code that reads the maxima must check it before calling its getters, or a
     * NullPointerException follows.
     */
    private DappscoremaxBean dappscoremax;

    public String getCreate_date() {
        return create_date;
    }

    public void setCreate_date(String create_date) {
        this.create_date = create_date;
    }

    public float getTotal_score() {
        return total_score;
    }

    public void setTotal_score(float total_score) {
        this.total_score = total_score;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTestTime() {
        return testTime;
    }

    public void setTestTime(String testTime) {
        this.testTime = testTime;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public float getChinese() {
        return chinese;
    }

    public void setChinese(float chinese) {
        this.chinese = chinese;
    }

    public float getMathematics() {
        return mathematics;
    }

    public void setMathematics(float mathematics) {
        this.mathematics = mathematics;
    }

    public float getEnglish() {
        return english;
    }

    public void setEnglish(float english) {
        this.english = english;
    }

    public float getPhysics() {
        return physics;
    }

    public void setPhysics(float physics) {
        this.physics = physics;
    }

    public float getGeography() {
        return geography;
    }

    public void setGeography(float geography) {
        this.geography = geography;
    }

    public float getChemistry() {
        return chemistry;
    }

    public void setChemistry(float chemistry) {
        this.chemistry = chemistry;
    }

    public float getPolitics() {
        return politics;
    }

    public void setPolitics(float politics) {
        this.politics = politics;
    }

    public float getHistory() {
        return history;
    }

    public void setHistory(float history) {
        this.history = history;
    }

    public float getOrganism() {
        return organism;
    }

    public void setOrganism(float organism) {
        this.organism = organism;
    }

    public float getMoral() {
        return moral;
    }

    public void setMoral(float moral) {
        this.moral = moral;
    }

    public float getSports() {
        return sports;
    }

    public void setSports(float sports) {
        this.sports = sports;
    }

    public float getGeneral_practice() {
        return general_practice;
    }

    public void setGeneral_practice(float general_practice) {
        this.general_practice = general_practice;
    }

    public DappscoremaxBean getDappscoremax() {
        return dappscoremax;
    }

    public void setDappscoremax(DappscoremaxBean dappscoremax) {
        this.dappscoremax = dappscoremax;
    }

    /**
     * Keeps the maxima as ints, one per field: max_score plus twelve subject fields.
     */
    public static class DappscoremaxBean implements Serializable {

        /**
         * An int: comparing a float total of 612.5 with a max_score of 750 promotes the int to
         * float, and 612.5 / 750 is about 0.8167.
         */
        private int max_score;
        /**
         * A maximum that is never set stays 0, so under the rule above its subject is hidden even
         * when a score for it is present.
         */
        private int yuwen;
        private int shuxue;
        private int yingyu;
        private int wuli;
        private int huaxue;
        private int zhengzhi;
        private int lishi;
        private int shegnwu;
        private int sixiangpinde;
        private int tiyu;
        private int lihuashiyan;
        private int dili;

        public int getMax_score() {
            return max_score;
        }

        public void setMax_score(int max_score) {
            this.max_score = max_score;
        }

        public int getYuwen() {
            return yuwen;
        }

        public void setYuwen(int yuwen) {
            this.yuwen = yuwen;
        }

        public int getShuxue() {
            return shuxue;
        }

        public void setShuxue(int shuxue) {
            this.shuxue = shuxue;
        }

        public int getYingyu() {
            return yingyu;
        }

        public void setYingyu(int yingyu) {
            this.yingyu = yingyu;
        }

        public int getWuli() {
            return wuli;
        }

        public void setWuli(int wuli) {
            this.wuli = wuli;
        }

        public int getHuaxue() {
            return huaxue;
        }

        public void setHuaxue(int huaxue) {
            this.huaxue = huaxue;
        }

        public int getZhengzhi() {
            return zhengzhi;
        }

        public void setZhengzhi(int zhengzhi) {
            this.zhengzhi = zhengzhi;
        }

        public int getLishi() {
            return lishi;
        }

        public void setLishi(int lishi) {
            this.lishi = lishi;
        }

        public int getShegnwu() {
            return shegnwu;
        }

        public void setShegnwu(int shegnwu) {
            this.shegnwu = shegnwu;
        }

        public int getSixiangpinde() {
            return sixiangpinde;
        }

        public void setSixiangpinde(int sixiangpinde) {
            this.sixiangpinde = sixiangpinde;
        }

        public int getTiyu() {
            return tiyu;
        }

        public void setTiyu(int tiyu) {
            this.tiyu = tiyu;
        }

        public int getLihuashiyan() {
            return lihuashiyan;
        }

        public void setLihuashiyan(int lihuashiyan) {
            this.lihuashiyan = lihuashiyan;
        }

        public int getDili() {
            return dili;
        }

        public void setDili(int dili) {
            this.dili = dili;
        }
    }
}
