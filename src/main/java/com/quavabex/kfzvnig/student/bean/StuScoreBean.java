/*
 * Carries one exam row in which every field is kept as a String exactly as set, including the
 * scores, times and ids. Callers that compare, sort or chart these values must parse them
 * themselves. Serializable lets a whole row be passed on through Java serialization.
 */
package com.quavabex.kfzvnig.student.bean;

import java.io.Serializable;

/**
 * One exam of Student/GetMyScoreListnew; test_type "8" is a special (锦鲤) test.
 */
public class StuScoreBean implements Serializable {

    private String id;
    private String stu_id;
    private String date;
    /**
     * Kept as text, so a check for the special type has to compare strings rather than numbers.
     */
    private String test_type;
    private String title;
    private String test_time;
    /**
     * A String, so converting it with Float.parseFloat or Integer.parseInt throws on an empty or
     * non-numeric value; check before converting.
     */
    private String total_score;
    private String maxscore;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStu_id() {
        return stu_id;
    }

    public void setStu_id(String stu_id) {
        this.stu_id = stu_id;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTest_type() {
        return test_type;
    }

    public void setTest_type(String test_type) {
        this.test_type = test_type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTest_time() {
        return test_time;
    }

    public void setTest_time(String test_time) {
        this.test_time = test_time;
    }

    public String getTotal_score() {
        return total_score;
    }

    public void setTotal_score(String total_score) {
        this.total_score = total_score;
    }

    public String getMaxscore() {
        return maxscore;
    }

    public void setMaxscore(String maxscore) {
        this.maxscore = maxscore;
    }
}
