/*
 * Describes one entry in the list that ExperienceDetailBean keeps in its mastertension field, as a
 * Serializable bean of ten Strings. Every field is text, including id, sortnum, isrequired and
 * deleteflag, so numeric or yes/no use needs parsing by the caller, and a missing value is null.
 * The accessors only store and return values.
 */
package com.quavabex.kfzvnig.details.experience.bean;

import java.io.Serializable;

public class MastertensionBean implements Serializable {

    private String addtime;
    private String chanceid;
    private String columnchname;
    private String columnenname;
    private String deleteflag;
    private String id;
    private String isrequired;
    /**
     * Because sortnum is a String, any ordering on it compares text unless it is parsed first:
     * "10" sorts before "9".
     */
    private String sortnum;
    private String tips;
    /**
     * Has a setter like the rest, so the field can be filled on the client after the other values
     * are received.
     */
    private String editText;

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public String getChanceid() {
        return chanceid;
    }

    public void setChanceid(String chanceid) {
        this.chanceid = chanceid;
    }

    public String getColumnchname() {
        return columnchname;
    }

    public void setColumnchname(String columnchname) {
        this.columnchname = columnchname;
    }

    public String getColumnenname() {
        return columnenname;
    }

    public void setColumnenname(String columnenname) {
        this.columnenname = columnenname;
    }

    public String getDeleteflag() {
        return deleteflag;
    }

    public void setDeleteflag(String deleteflag) {
        this.deleteflag = deleteflag;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIsrequired() {
        return isrequired;
    }

    public void setIsrequired(String isrequired) {
        this.isrequired = isrequired;
    }

    public String getSortnum() {
        return sortnum;
    }

    public void setSortnum(String sortnum) {
        this.sortnum = sortnum;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public String getEditText() {
        return editText;
    }

    public void setEditText(String editText) {
        this.editText = editText;
    }

    @Override
    public String toString() {
        // Every field is printed inside quotes, so a null value shows as 'null'.
        return "MastertensionBean{" +
                "addtime='" + addtime + '\'' +
                ", chanceid='" + chanceid + '\'' +
                ", columnchname='" + columnchname + '\'' +
                ", columnenname='" + columnenname + '\'' +
                ", deleteflag='" + deleteflag + '\'' +
                ", id='" + id + '\'' +
                ", isrequired='" + isrequired + '\'' +
                ", sortnum='" + sortnum + '\'' +
                ", tips='" + tips + '\'' +
                ", editText='" + editText + '\'' +
                '}';
    }
}
