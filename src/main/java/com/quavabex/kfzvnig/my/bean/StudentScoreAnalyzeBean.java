/*
 * Wraps one response: status and message text, a person's profile strings, four int counters and
 * flags, and two lists of nested beans. The list accessors store and return the list references
 * themselves, so a caller that changes a list got from getResult or getAnalysisReportlist changes
 * this bean's contents too.
 */
package com.quavabex.kfzvnig.my.bean;

import java.io.Serializable;
import java.util.List;

public class StudentScoreAnalyzeBean implements Serializable {

    private String status;
    private String message;
    private String school_name;
    private String s_photo;
    private String s_name;
    private String district;
    private int allowScore;
    private int iskoi;
    private int totalcount;
    /**
     * Surplus and AnalysisReportlist start with a capital; JavaBeans introspection names their
     * properties surplus and analysisReportlist from the accessors, so field-based and
     * accessor-based mappers see different keys.
     */
    private int Surplus;
    /**
     * Serializing this bean works only if each list object and every element in it is
     * serializable, otherwise ObjectOutputStream.writeObject throws NotSerializableException;
     * either list reads null until set.
     */
    private List<StudentResultBean> result;
    private List<AnalysisReportlistBean> AnalysisReportlist;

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

    public String getSchool_name() {
        return school_name;
    }

    public void setSchool_name(String school_name) {
        this.school_name = school_name;
    }

    public String getS_photo() {
        return s_photo;
    }

    public void setS_photo(String s_photo) {
        this.s_photo = s_photo;
    }

    public String getS_name() {
        return s_name;
    }

    public void setS_name(String s_name) {
        this.s_name = s_name;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public int getAllowScore() {
        return allowScore;
    }

    public void setAllowScore(int allowScore) {
        this.allowScore = allowScore;
    }

    public int getIskoi() {
        return iskoi;
    }

    public void setIskoi(int iskoi) {
        this.iskoi = iskoi;
    }

    public int getTotalcount() {
        return totalcount;
    }

    public void setTotalcount(int totalcount) {
        this.totalcount = totalcount;
    }

    public int getSurplus() {
        return Surplus;
    }

    public void setSurplus(int Surplus) {
        this.Surplus = Surplus;
    }

    public List<StudentResultBean> getResult() {
        return result;
    }

    public void setResult(List<StudentResultBean> result) {
        this.result = result;
    }

    public List<AnalysisReportlistBean> getAnalysisReportlist() {
        return AnalysisReportlist;
    }

    public void setAnalysisReportlist(List<AnalysisReportlistBean> AnalysisReportlist) {
        this.AnalysisReportlist = AnalysisReportlist;
    }

    /**
     * Builds one line with all twelve fields; each list is rendered by its own toString, which
     * calls toString on every element, so the output grows with list size.
     */
    @Override
    public String toString() {
        return "StudentScoreAnalyzeBean{" +
                "status='" + status + '\'' +
                ", message='" + message + '\'' +
                ", school_name='" + school_name + '\'' +
                ", s_photo='" + s_photo + '\'' +
                ", s_name='" + s_name + '\'' +
                ", district='" + district + '\'' +
                ", allowScore=" + allowScore +
                ", iskoi=" + iskoi +
                ", totalcount=" + totalcount +
                ", Surplus=" + Surplus +
                ", result=" + result +
                ", AnalysisReportlist=" + AnalysisReportlist +
                '}';
    }
}
