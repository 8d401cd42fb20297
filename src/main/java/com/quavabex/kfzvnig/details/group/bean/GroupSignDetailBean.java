/*
 * Plain serializable holder for one detail record: each field is private and has a getter and
 * setter that read or replace it directly, with no checks or derived values, and toString prints
 * all of them. A nested CouponBean and two lists travel with the record, so serializing it also
 * writes those objects.
 */
package com.quavabex.kfzvnig.details.group.bean;

import com.quavabex.kfzvnig.details.experience.bean.CouponBean;
import com.quavabex.kfzvnig.details.experience.bean.MastertensionBean;

import java.io.Serializable;
import java.util.List;

/**
 * Being Serializable means Java serialization follows coupon and the mastertension list. A
 * non-null object there whose type is not Serializable makes writing fail with
 * NotSerializableException. No serialVersionUID is declared, so the runtime computes one from the
 * class shape, and adding or removing a field changes it.
 */
public class GroupSignDetailBean implements Serializable{

    /**
     * Until a setter runs, the int fields hold 0, the doubles 0.0, the boolean false and every
     * object field null, so a caller cannot tell an unset int from a real zero.
     */
    private int id;
    private String title;
    private String ftitle;
    private String imgs;
    private String tags;
    private String bill;
    private String grade;
    private String campus;
    private String detail;
    private String crowd;
    private String endtime;
    /**
     * Held as a double, so a value like 0.1 is stored as a binary approximation and sums built
     * from it can drift by tiny fractions.
     */
    private double prices;
    private String location;
    private int deleteflag;
    private String columnsuse;
    private String addtime;
    private String masteruserid;
    private int auditstatus;
    private int ctype;
    private String name;
    private String logo;
    private int createbytype;
    private int showflag;
    private int isguanzhu;
    private int readcount;
    /**
     * Unlike the int flags around it, this one is a boolean, which is why its getter uses an is
     * prefix instead of get.
     */
    private boolean isshoucnag;
    private int couponid;
    private String backcolor;
    private String columnsrequired;
    private String xiaoqus;
    private String dicSchool;
    private int isend;
    private int type;
    /**
     * getCoupon hands back this same reference, so changes made through it show up in this bean
     * and in its toString output.
     */
    private CouponBean coupon;
    /**
     * setMastertension stores the caller's list itself, not a copy, so later edits to that list
     * are seen here; a null list is accepted and stays null.
     */
    private List<MastertensionBean> mastertension;
    private List<String> columnarr;
    private double widthheight;
    private String htmlcontenturl;
    /**
     * Unlike every other field, the name starts with a capital letter; the accessors are still
     * getSeconds and setSeconds, and toString labels it Seconds.
     */
    private long Seconds;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getFtitle() {
        return ftitle;
    }

    public void setFtitle(String ftitle) {
        this.ftitle = ftitle;
    }

    public String getImgs() {
        return imgs;
    }

    public void setImgs(String imgs) {
        this.imgs = imgs;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getBill() {
        return bill;
    }

    public void setBill(String bill) {
        this.bill = bill;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getCampus() {
        return campus;
    }

    public void setCampus(String campus) {
        this.campus = campus;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getCrowd() {
        return crowd;
    }

    public void setCrowd(String crowd) {
        this.crowd = crowd;
    }

    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public double getPrices() {
        return prices;
    }

    public void setPrices(double prices) {
        this.prices = prices;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public int getDeleteflag() {
        return deleteflag;
    }

    public void setDeleteflag(int deleteflag) {
        this.deleteflag = deleteflag;
    }

    public String getColumnsuse() {
        return columnsuse;
    }

    public void setColumnsuse(String columnsuse) {
        this.columnsuse = columnsuse;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public String getMasteruserid() {
        return masteruserid;
    }

    public void setMasteruserid(String masteruserid) {
        this.masteruserid = masteruserid;
    }

    public int getAuditstatus() {
        return auditstatus;
    }

    public void setAuditstatus(int auditstatus) {
        this.auditstatus = auditstatus;
    }

    public int getCtype() {
        return ctype;
    }

    public void setCtype(int ctype) {
        this.ctype = ctype;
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

    public int getCreatebytype() {
        return createbytype;
    }

    public void setCreatebytype(int createbytype) {
        this.createbytype = createbytype;
    }

    public int getShowflag() {
        return showflag;
    }

    public void setShowflag(int showflag) {
        this.showflag = showflag;
    }

    public int getIsguanzhu() {
        return isguanzhu;
    }

    public void setIsguanzhu(int isguanzhu) {
        this.isguanzhu = isguanzhu;
    }

    public int getReadcount() {
        return readcount;
    }

    public void setReadcount(int readcount) {
        this.readcount = readcount;
    }

    /**
     * The getter is the field name with an is prefix, so by JavaBeans naming the property it
     * exposes is isshoucnag, not shoucnag.
     */
    public boolean isIsshoucnag() {
        return isshoucnag;
    }

    public void setIsshoucnag(boolean isshoucnag) {
        this.isshoucnag = isshoucnag;
    }

    public int getCouponid() {
        return couponid;
    }

    public void setCouponid(int couponid) {
        this.couponid = couponid;
    }

    public String getBackcolor() {
        return backcolor;
    }

    public void setBackcolor(String backcolor) {
        this.backcolor = backcolor;
    }

    public String getColumnsrequired() {
        return columnsrequired;
    }

    public void setColumnsrequired(String columnsrequired) {
        this.columnsrequired = columnsrequired;
    }

    public String getXiaoqus() {
        return xiaoqus;
    }

    public void setXiaoqus(String xiaoqus) {
        this.xiaoqus = xiaoqus;
    }

    public int getIsend() {
        return isend;
    }

    public void setIsend(int isend) {
        this.isend = isend;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public CouponBean getCoupon() {
        return coupon;
    }

    public void setCoupon(CouponBean coupon) {
        this.coupon = coupon;
    }

    public List<MastertensionBean> getMastertension() {
        return mastertension;
    }

    public void setMastertension(List<MastertensionBean> mastertension) {
        this.mastertension = mastertension;
    }

    /**
     * Returns the stored list itself, so adding to or clearing the result changes this bean's
     * state directly.
     */
    public List<String> getColumnarr() {
        return columnarr;
    }

    public void setColumnarr(List<String> columnarr) {
        this.columnarr = columnarr;
    }

    public String getDicSchool() {
        return dicSchool;
    }

    public void setDicSchool(String dicSchool) {
        this.dicSchool = dicSchool;
    }

    public double getWidthheight() {
        return widthheight;
    }

    public void setWidthheight(double widthheight) {
        this.widthheight = widthheight;
    }

    public String getHtmlcontenturl() {
        return htmlcontenturl;
    }

    public void setHtmlcontenturl(String htmlcontenturl) {
        this.htmlcontenturl = htmlcontenturl;
    }

    public long getSeconds() {
        return Seconds;
    }

    /**
     * The parameter is lower-case seconds and the field upper-case Seconds, so the plain
     * assignment reaches the field without needing this.
     */
    public void setSeconds(long seconds) {
        Seconds = seconds;
    }

    @Override
    public String toString() {
        // Builds the text by plain concatenation. String fields are wrapped in single quotes, and
        // a null one prints as 'null'. Numbers print bare. coupon, mastertension and columnarr
        // print through their own toString, so a long list makes long output. A null coupon or
        // list prints as null rather than throwing.
        return "GroupSignDetailBean{" +
                "id=" + id +
                ", title='" + title + '\'' +
                ", ftitle='" + ftitle + '\'' +
                ", imgs='" + imgs + '\'' +
                ", tags='" + tags + '\'' +
                ", bill='" + bill + '\'' +
                ", grade='" + grade + '\'' +
                ", campus='" + campus + '\'' +
                ", detail='" + detail + '\'' +
                ", crowd='" + crowd + '\'' +
                ", endtime='" + endtime + '\'' +
                ", prices=" + prices +
                ", location='" + location + '\'' +
                ", deleteflag=" + deleteflag +
                ", columnsuse='" + columnsuse + '\'' +
                ", addtime='" + addtime + '\'' +
                ", masteruserid='" + masteruserid + '\'' +
                ", auditstatus=" + auditstatus +
                ", ctype=" + ctype +
                ", name='" + name + '\'' +
                ", logo='" + logo + '\'' +
                ", createbytype=" + createbytype +
                ", showflag=" + showflag +
                ", isguanzhu=" + isguanzhu +
                ", readcount=" + readcount +
                ", isshoucnag=" + isshoucnag +
                ", couponid=" + couponid +
                ", backcolor='" + backcolor + '\'' +
                ", columnsrequired='" + columnsrequired + '\'' +
                ", xiaoqus='" + xiaoqus + '\'' +
                ", dicSchool='" + dicSchool + '\'' +
                ", isend=" + isend +
                ", type=" + type +
                ", coupon=" + coupon +
                ", mastertension=" + mastertension +
                ", columnarr=" + columnarr +
                ", widthheight=" + widthheight +
                ", htmlcontenturl='" + htmlcontenturl + '\'' +
                ", Seconds=" + Seconds +
                '}';
    }
}
