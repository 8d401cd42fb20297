/*
 * Holds one home-feed card of any of its kinds in a single flat shape, so fields that a card's
 * kind does not use stay null for strings and 0 for ints. ctype picks the kind and is a String, so
 * it must be compared by value, e.g. "2".equals(ctype), not as a number. Being Serializable, a
 * card can be passed to the next screen in an Intent.
 */
package com.quavabex.kfzvnig.home.child_fragment;

import java.io.Serializable;

/**
 * One item of the home feeds (Activity/GetIndexList): ctype "1" 报名活动, "2" 团报活动, "3" 文章, "4" 视频.
 */
public class AttentionBean implements Serializable {

    private String ctype;
    private String jhid;
    /**
     * articletype, schoolSection and isguanzhu are primitive ints, so a missing key reads as 0,
     * which a caller cannot tell apart from a 0 that was sent.
     */
    private int articletype;
    private String createbytype;
    private String masteruserid;
    private int schoolSection;
    private int isguanzhu;
    private String logo;
    private String name;
    private String title;
    private String imgs;
    /**
     * price, isend and days are text, so a price keeps the reply's own formatting and no rounding
     * happens here.
     */
    private String price;
    private String isend;
    private String days;
    private String tags;
    /**
     * add_time is kept as the reply's text; no date parsing happens in this bean.
     */
    private String add_time;

    public String getCtype() {
        return ctype;
    }

    public void setCtype(String ctype) {
        this.ctype = ctype;
    }

    public String getJhid() {
        return jhid;
    }

    public void setJhid(String jhid) {
        this.jhid = jhid;
    }

    public int getArticletype() {
        return articletype;
    }

    public void setArticletype(int articletype) {
        this.articletype = articletype;
    }

    public String getCreatebytype() {
        return createbytype;
    }

    public void setCreatebytype(String createbytype) {
        this.createbytype = createbytype;
    }

    public String getMasteruserid() {
        return masteruserid;
    }

    public void setMasteruserid(String masteruserid) {
        this.masteruserid = masteruserid;
    }

    public int getSchoolSection() {
        return schoolSection;
    }

    public void setSchoolSection(int schoolSection) {
        this.schoolSection = schoolSection;
    }

    public int getIsguanzhu() {
        return isguanzhu;
    }

    public void setIsguanzhu(int isguanzhu) {
        this.isguanzhu = isguanzhu;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImgs() {
        return imgs;
    }

    public void setImgs(String imgs) {
        this.imgs = imgs;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getIsend() {
        return isend;
    }

    public void setIsend(String isend) {
        this.isend = isend;
    }

    public String getDays() {
        return days;
    }

    public void setDays(String days) {
        this.days = days;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }
}
