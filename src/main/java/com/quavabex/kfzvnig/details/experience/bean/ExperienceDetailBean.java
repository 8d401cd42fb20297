/*
 * Holds the full detail record of one item in a Serializable bean: text fields, int flags and
 * counts, a double price, a nested CouponBean, a list of MastertensionBean entries and a list of
 * Strings. The accessors only store and return values, with no checks or derived state, so keeping
 * fields such as couponid and coupon consistent is left to whoever fills the bean. Unset ints are
 * 0, prices and widthheight are 0.0, and unset objects and lists are null.
 */
package com.quavabex.kfzvnig.details.experience.bean;

import java.io.Serializable;
import java.util.List;

public class ExperienceDetailBean implements Serializable {

    /**
     * The int fields default to 0 when not set, so 0 cannot be told apart from a missing value.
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
     * Stored as a double, so amounts such as 0.1 are held only approximately; round or format the
     * value before showing or comparing it.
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
     * A primitive boolean that defaults to false; its getter uses the is prefix, giving
     * isIsshoucnag.
     */
    private boolean isshoucnag;
    private int couponid;
    private String backcolor;
    private String columnsrequired;
    private String xiaoqus;
    private String dicSchool;
    /**
     * Like the other ints, these are stored as given, with no range checks; negative values pass
     * through unchanged.
     */
    private int isend;
    private int joinnumber;
    private int type;
    /**
     * Serializing this bean also serializes this object when it is set, so CouponBean must be
     * Serializable or writing fails with NotSerializableException.
     */
    private CouponBean coupon;//代金券
    /**
     * MastertensionBean is Serializable, but the List implementation assigned here must be
     * serializable too, as ArrayList is; the field may be null.
     */
    private List<MastertensionBean> mastertension;//报名信息字段
    /**
     * Null until set, so callers should check before iterating.
     */
    private List<String> columnarr;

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

    public String getDicSchool() {
        return dicSchool;
    }

    public void setDicSchool(String dicSchool) {
        this.dicSchool = dicSchool;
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

    /**
     * Returns the stored list itself, so changes made by the caller alter this bean's list.
     */
    public List<MastertensionBean> getMastertension() {
        return mastertension;
    }

    /**
     * Stores the given list reference without copying it.
     */
    public void setMastertension(List<MastertensionBean> mastertension) {
        this.mastertension = mastertension;
    }

    public List<String> getColumnarr() {
        return columnarr;
    }

    public void setColumnarr(List<String> columnarr) {
        this.columnarr = columnarr;
    }

    /**
     * Declared after the other accessors but still part of the serialized state, and printed last
     * by toString.
     */
    private double widthheight;

    public double getWidthheight() {
        return widthheight;
    }

    public void setWidthheight(double widthheight) {
        this.widthheight = widthheight;
    }

    public int getJoinnumber() {
        return joinnumber;
    }

    public void setJoinnumber(int joinnumber) {
        this.joinnumber = joinnumber;
    }

    @Override
    public String toString() {
        // Builds a one-line dump of every field; coupon and mastertension are printed through
        // their own toString, so each MastertensionBean appears in its field='value' form inside
        // the list brackets.
        return "ExperienceDetailBean{" +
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
                ", joinnumber=" + joinnumber +
                ", type=" + type +
                ", coupon=" + coupon +
                ", mastertension=" + mastertension +
                ", columnarr=" + columnarr +
                ", widthheight=" + widthheight +
                '}';
    }


}
