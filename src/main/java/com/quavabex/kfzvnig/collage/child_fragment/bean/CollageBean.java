/*
 * A school record that the list adapter, the compare dialog and an xUtils SQLite table named
 * CollageBean all use, with each field mapped to a column of the same name. The adapter reads the
 * name, address, badge and image paths, the tag fields and isSelect. The compare dialog reads
 * SchoolID, schoolname and SchoolSection, and deletes rows by the SchoolSection column. Because it
 * is Serializable, an instance can be put into Intent extras or Bundles.
 */
package com.quavabex.kfzvnig.collage.child_fragment.bean;

import java.io.Serializable;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "CollageBean")
public class CollageBean implements Serializable {

    /**
     * Local primary key filled by the database on insert, separate from the string SchoolID used
     * to identify the school elsewhere.
     */
    @Column(isId = true, autoGen = true, name = "id")
    private int id;
    //学校Id
    @Column(name = "SchoolID")
    private String SchoolID;
    //学校名称
    @Column(name = "schoolname")
    private String schoolname;
    //学校logo
    @Column(name = "SchBadgePath")
    private String SchBadgePath;
    //image
    @Column(name = "img_url")
    private String img_url;
    //学段 1初中 2高中 3大学 4海外高中
    @Column(name = "SchoolSection")
    private int SchoolSection;
    //学校性质
    @Column(name = "SchoolType")
    private String SchoolType;
    //学校属性
    @Column(name = "SchoolProperty")
    private String SchoolProperty;
    //学校分类（四代中学/升本大学。。。。。）

    @Column(name = "IsAll")
    private String IsAll;
    //浏览次数
    @Column(name = "browseCount")
    private String browseCount;
    //国别
    @Column(name = "AddressName")
    private String AddressName;
    //城市
    @Column(name = "AddressDetail")
    private String AddressDetail;
    //已注册/试听
    @Column(name = "IsRegister")
    private String IsRegister;
    //层次
    @Column(name = "SchoolLevel")
    private String SchoolLevel;
    //学生评级
    @Column(name = "StudentRating")
    private String StudentRating;
    //是否选中
    @Column(name = "isSelect")
    private boolean isSelect;

    /**
     * Shown as a tag with "国内排名" in front, verbatim, whenever it is not empty.
     */
    @Column(name = "CountryRank")
    private String CountryRank;

    /**
     * Shown as a tag with "录取率" in front, verbatim, whenever it is not empty.
     */
    @Column(name = "TotalAcceptanceRate")
    private String TotalAcceptanceRate;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getSchoolID() {
        return SchoolID;
    }

    public void setSchoolID(String schoolID) {
        SchoolID = schoolID;
    }

    public String getSchoolname() {
        return schoolname;
    }

    public void setSchoolname(String schoolname) {
        this.schoolname = schoolname;
    }

    /**
     * Badge path used for the round image; "日本" rows use img_url instead only when this is empty.
     */
    public String getSchBadgePath() {
        return SchBadgePath;
    }

    public void setSchBadgePath(String schBadgePath) {
        SchBadgePath = schBadgePath;
    }

    /**
     * The compare dialog picks the comparison page from this value (1 to 4) and deletes stored
     * rows whose SchoolSection column equals the dialog's own section.
     */
    public int getSchoolSection() {
        return SchoolSection;
    }

    public void setSchoolSection(int schoolSection) {
        SchoolSection = schoolSection;
    }

    public String getSchoolType() {
        return SchoolType;
    }

    public void setSchoolType(String schoolType) {
        SchoolType = schoolType;
    }

    public String getSchoolProperty() {
        return SchoolProperty;
    }

    public void setSchoolProperty(String schoolProperty) {
        SchoolProperty = schoolProperty;
    }

    public String getIsAll() {
        return IsAll;
    }

    public void setIsAll(String isAll) {
        IsAll = isAll;
    }

    public String getBrowseCount() {
        return browseCount;
    }

    public void setBrowseCount(String browseCount) {
        this.browseCount = browseCount;
    }

    /**
     * The adapter matches this against "日本" to hide the compare button and to choose the image
     * source.
     */
    public String getAddressName() {
        return AddressName;
    }

    public void setAddressName(String addressName) {
        AddressName = addressName;
    }

    public String getAddressDetail() {
        return AddressDetail;
    }

    public void setAddressDetail(String addressDetail) {
        AddressDetail = addressDetail;
    }

    public String getIsRegister() {
        return IsRegister;
    }

    public void setIsRegister(String isRegister) {
        IsRegister = isRegister;
    }

    /**
     * Holds one or more levels separated by commas; the adapter splits it into separate tags.
     */
    public String getSchoolLevel() {
        return SchoolLevel;
    }

    public void setSchoolLevel(String schoolLevel) {
        SchoolLevel = schoolLevel;
    }

    public String getStudentRating() {
        return StudentRating;
    }

    public void setStudentRating(String studentRating) {
        StudentRating = studentRating;
    }

    public String getCountryRank() {
        return CountryRank;
    }

    public void setCountryRank(String countryRank) {
        CountryRank = countryRank;
    }

    public String getTotalAcceptanceRate() {
        return TotalAcceptanceRate;
    }

    public void setTotalAcceptanceRate(String totalAcceptanceRate) {
        TotalAcceptanceRate = totalAcceptanceRate;
    }

    /**
     * Stored as a column, so the compare state kept in the table also carries this flag; the
     * adapter uses it to show the "对比中" look.
     */
    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }


    /**
     * Fallback image, read only for "日本" rows that have no badge path.
     */
    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    @Override
    public String toString() {
        // Prints all 18 declared fields, with null strings written as 'null'.
        return "CollageBean{" +
                "id=" + id +
                ", SchoolID='" + SchoolID + '\'' +
                ", schoolname='" + schoolname + '\'' +
                ", SchBadgePath='" + SchBadgePath + '\'' +
                ", img_url='" + img_url + '\'' +
                ", SchoolSection=" + SchoolSection +
                ", SchoolType='" + SchoolType + '\'' +
                ", SchoolProperty='" + SchoolProperty + '\'' +
                ", IsAll='" + IsAll + '\'' +
                ", browseCount='" + browseCount + '\'' +
                ", AddressName='" + AddressName + '\'' +
                ", AddressDetail='" + AddressDetail + '\'' +
                ", IsRegister='" + IsRegister + '\'' +
                ", SchoolLevel='" + SchoolLevel + '\'' +
                ", StudentRating='" + StudentRating + '\'' +
                ", isSelect=" + isSelect +
                ", CountryRank='" + CountryRank + '\'' +
                ", TotalAcceptanceRate='" + TotalAcceptanceRate + '\'' +
                '}';
    }
}
