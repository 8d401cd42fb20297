/*
 * Holds one person's profile strings, three counters and a status code, plus two boolean flags, as
 * a mutable, serializable value. Its first twelve fields and accessors match StulistBean's one for
 * one, while isShow and isSelect exist only here, so code moving data between the two classes must
 * copy each field and set the flags itself.
 */
package com.quavabex.kfzvnig.my.bean;

import java.io.Serializable;

public class MyStudentBean implements Serializable {

    private int id;
    private String s_name;
    private String s_photo;
    private String school_name;
    private String grade_type;
    private String district;
    private String grade_name;
    private String grade;
    /**
     * scorenum, schoolnum and activitynum are ints that read 0 until set.
     */
    private int scorenum;
    private int schoolnum;
    private int activitynum;
    /**
     * scoreStatus is an int code the class never checks; any value is accepted.
     */
    private int scoreStatus;
    /**
     * Both flags start false on each new instance and change only through setShow and setSelect;
     * JavaBeans introspection names them show and select from the accessors while the fields are
     * isShow and isSelect, so field-based and accessor-based mappers see different keys.
     */
    private boolean isShow;
    private boolean isSelect;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getS_name() {
        return s_name;
    }

    public void setS_name(String s_name) {
        this.s_name = s_name;
    }

    public String getS_photo() {
        return s_photo;
    }

    public void setS_photo(String s_photo) {
        this.s_photo = s_photo;
    }

    public String getSchool_name() {
        return school_name;
    }

    public void setSchool_name(String school_name) {
        this.school_name = school_name;
    }

    public String getGrade_type() {
        return grade_type;
    }

    public void setGrade_type(String grade_type) {
        this.grade_type = grade_type;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getGrade_name() {
        return grade_name;
    }

    public void setGrade_name(String grade_name) {
        this.grade_name = grade_name;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public int getScorenum() {
        return scorenum;
    }

    public void setScorenum(int scorenum) {
        this.scorenum = scorenum;
    }

    public int getSchoolnum() {
        return schoolnum;
    }

    public void setSchoolnum(int schoolnum) {
        this.schoolnum = schoolnum;
    }

    public int getActivitynum() {
        return activitynum;
    }

    public void setActivitynum(int activitynum) {
        this.activitynum = activitynum;
    }

    public int getScoreStatus() {
        return scoreStatus;
    }

    public void setScoreStatus(int scoreStatus) {
        this.scoreStatus = scoreStatus;
    }

    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean show) {
        isShow = show;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    /**
     * Builds one line with all fourteen fields in declaration order, printing the two flags as
     * true or false.
     */
    @Override
    public String toString() {
        return "MyStudentBean{" +
                "id=" + id +
                ", s_name='" + s_name + '\'' +
                ", s_photo='" + s_photo + '\'' +
                ", school_name='" + school_name + '\'' +
                ", grade_type='" + grade_type + '\'' +
                ", district='" + district + '\'' +
                ", grade_name='" + grade_name + '\'' +
                ", grade='" + grade + '\'' +
                ", scorenum=" + scorenum +
                ", schoolnum=" + schoolnum +
                ", activitynum=" + activitynum +
                ", scoreStatus=" + scoreStatus +
                ", isShow=" + isShow +
                ", isSelect=" + isSelect +
                '}';
    }
}
