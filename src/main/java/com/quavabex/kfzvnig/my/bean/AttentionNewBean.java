/*
 * Carries one followed item's ids, display text, type codes and a flag as a mutable, serializable
 * record; each accessor stores or returns its field exactly as given, with no checks, so null
 * strings and zero ints pass straight through.
 */
package com.quavabex.kfzvnig.my.bean;

import java.io.Serializable;

public class AttentionNewBean implements Serializable {

    private String id;
    private int concernedtype;
    private String name;
    private String logo;
    private int schoolSection;
    //1、校区 2、部线上 3、培训机构
    private int type;
    private String address;
    private String schooltag;
    private String ctype;
    /**
     * Starts true on each new instance and changes only through setAtt; JavaBeans introspection
     * names this property att from the isAtt/setAtt pair while the field is named isAtt, so
     * mappers that read fields and mappers that read accessors see different keys.
     */
    private boolean isAtt = true;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getConcernedtype() {
        return concernedtype;
    }

    public void setConcernedtype(int concernedtype) {
        this.concernedtype = concernedtype;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public int getSchoolSection() {
        return schoolSection;
    }

    public void setSchoolSection(int schoolSection) {
        this.schoolSection = schoolSection;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getSchooltag() {
        return schooltag;
    }

    public void setSchooltag(String schooltag) {
        this.schooltag = schooltag;
    }

    public String getCtype() {
        return ctype;
    }

    public void setCtype(String ctype) {
        this.ctype = ctype;
    }

    public boolean isAtt() {
        return isAtt;
    }

    public void setAtt(boolean att) {
        isAtt = att;
    }

    /**
     * Builds a one-line dump of all ten fields in declaration order, quoting the strings, so a
     * null string prints as the text null inside quotes.
     */
    @Override
    public String toString() {
        return "AttentionNewBean{" +
                "id='" + id + '\'' +
                ", concernedtype=" + concernedtype +
                ", name='" + name + '\'' +
                ", logo='" + logo + '\'' +
                ", schoolSection=" + schoolSection +
                ", type=" + type +
                ", address='" + address + '\'' +
                ", schooltag='" + schooltag + '\'' +
                ", ctype='" + ctype + '\'' +
                ", isAtt=" + isAtt +
                '}';
    }
}
