/*
 * Serializable container for one search response: a status and message plus four result lists,
 * each with its own total count. Each list's element type is the one one adapter in this package
 * displays. Schoollist goes to ResultCollageSearchAdapter, Masterlist to
 * ResultMasterSearchAdapter, Courselsit to ResultCourseSearchAdapter and FirstNew to
 * ResultFirstSearchAdapter.
 */
package com.quavabex.kfzvnig.search.bean;

import java.io.Serializable;
import java.util.List;

public class SearchResultBean implements Serializable {
    /**
     * Counts are stored apart from the lists, and nothing here keeps them equal to list sizes. A
     * count that is never set stays 0.
     */
    private int schooltotalCount;
    private int MastertotalCount;
    private int CoursetotalCount;
    private int FirstNewstotalCount;
    private String status;
    private String message;
    /**
     * Lists stay null until set. Getters return the stored reference, so changes made through it
     * affect this bean.
     */
    private List<SchoollistBean> Schoollist;
    private List<MasterlistBean> Masterlist;
    private List<CourselsitBean> Courselsit;
    private List<FirstNewBean> FirstNew;

    public int getSchooltotalCount() {
        return schooltotalCount;
    }

    public void setSchooltotalCount(int schooltotalCount) {
        this.schooltotalCount = schooltotalCount;
    }

    public int getMastertotalCount() {
        return MastertotalCount;
    }

    /**
     * The parameter differs from the field only in case, so the plain assignment targets the field
     * without needing this.
     */
    public void setMastertotalCount(int mastertotalCount) {
        MastertotalCount = mastertotalCount;
    }

    public int getCoursetotalCount() {
        return CoursetotalCount;
    }

    public void setCoursetotalCount(int coursetotalCount) {
        CoursetotalCount = coursetotalCount;
    }

    public int getFirstNewstotalCount() {
        return FirstNewstotalCount;
    }

    public void setFirstNewstotalCount(int firstNewstotalCount) {
        FirstNewstotalCount = firstNewstotalCount;
    }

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

    public List<SchoollistBean> getSchoollist() {
        return Schoollist;
    }

    public void setSchoollist(List<SchoollistBean> schoollist) {
        Schoollist = schoollist;
    }

    public List<MasterlistBean> getMasterlist() {
        return Masterlist;
    }

    public void setMasterlist(List<MasterlistBean> masterlist) {
        Masterlist = masterlist;
    }

    public List<CourselsitBean> getCourselsit() {
        return Courselsit;
    }

    public void setCourselsit(List<CourselsitBean> courselsit) {
        Courselsit = courselsit;
    }

    public List<FirstNewBean> getFirstNew() {
        return FirstNew;
    }

    public void setFirstNew(List<FirstNewBean> firstNew) {
        FirstNew = firstNew;
    }

    @Override
    public String toString() {
        // Nested lists print through List.toString, which calls toString on each element; a list
        // never set prints as null.
        return "SearchResultBean{" +
                "schooltotalCount=" + schooltotalCount +
                ", MastertotalCount=" + MastertotalCount +
                ", CoursetotalCount=" + CoursetotalCount +
                ", FirstNewstotalCount=" + FirstNewstotalCount +
                ", status='" + status + '\'' +
                ", message='" + message + '\'' +
                ", Schoollist=" + Schoollist +
                ", Masterlist=" + Masterlist +
                ", Courselsit=" + Courselsit +
                ", FirstNew=" + FirstNew +
                '}';
    }
}
