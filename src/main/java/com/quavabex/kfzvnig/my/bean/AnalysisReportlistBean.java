/*
 * Pairs a subject name with the address of its report page, both as strings; the address is not
 * checked here.
 */
package com.quavabex.kfzvnig.my.bean;

import java.io.Serializable;

/**
 * One subject's web report of Student/GetSAnalysis.
 */
public class AnalysisReportlistBean implements Serializable {

    private String subjectName;
    private String link_url;

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public String getLink_url() {
        return link_url;
    }

    public void setLink_url(String link_url) {
        this.link_url = link_url;
    }
}
