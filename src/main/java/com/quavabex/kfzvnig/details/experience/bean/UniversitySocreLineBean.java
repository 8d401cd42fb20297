/*
 * Serializable data holder for one school's score-line record: ids for the record and the school,
 * integer codes for branch, batch, year and province, and the max, min and average scores and plan
 * as text. Getters and setters pass values through unchanged, and toString prints every field on
 * one line for logging.
 */
package com.quavabex.kfzvnig.details.experience.bean;

import java.io.Serializable;

/**
 * 功能：获取院校分数线
 */
public class UniversitySocreLineBean implements Serializable {

    /**
     * Id : 63d900c3-b88c-4a08-ab75-0000c57bfe3d
     * SchoolId : 2172aa66-5464-4a72-9a50-a9bb8709d1be
     * Branch : 0
     * Batch : 0
     * Year : 0
     * MaxScore :
     * MinScore :
     * AvgScore :
     * Plan :
     * ProvinceId : 0
     */

    private String Id;
    private String SchoolId;
    /**
     * Branch, Batch, Year and ProvinceId are ints, so an unset or absent value reads as 0, as in
     * the sample, and cannot be told apart from a real 0.
     */
    private int Branch;
    private int Batch;
    private int Year;
    /**
     * The score and plan fields are Strings and may be empty, as in the sample; a caller that
     * needs a number must parse them and handle empty or null text itself.
     */
    private String MaxScore;
    private String MinScore;
    private String AvgScore;
    private String Plan;
    private int ProvinceId;

    public String getId() {
        return Id;
    }

    public void setId(String Id) {
        this.Id = Id;
    }

    public String getSchoolId() {
        return SchoolId;
    }

    public void setSchoolId(String SchoolId) {
        this.SchoolId = SchoolId;
    }

    public int getBranch() {
        return Branch;
    }

    public void setBranch(int Branch) {
        this.Branch = Branch;
    }

    public int getBatch() {
        return Batch;
    }

    public void setBatch(int Batch) {
        this.Batch = Batch;
    }

    public int getYear() {
        return Year;
    }

    public void setYear(int Year) {
        this.Year = Year;
    }

    public String getMaxScore() {
        return MaxScore;
    }

    public void setMaxScore(String MaxScore) {
        this.MaxScore = MaxScore;
    }

    public String getMinScore() {
        return MinScore;
    }

    public void setMinScore(String MinScore) {
        this.MinScore = MinScore;
    }

    public String getAvgScore() {
        return AvgScore;
    }

    public void setAvgScore(String AvgScore) {
        this.AvgScore = AvgScore;
    }

    public String getPlan() {
        return Plan;
    }

    public void setPlan(String Plan) {
        this.Plan = Plan;
    }

    public int getProvinceId() {
        return ProvinceId;
    }

    public void setProvinceId(int ProvinceId) {
        this.ProvinceId = ProvinceId;
    }

    @Override
    public String toString() {
        // Wraps string fields in single quotes and leaves int fields bare; a null string prints as
        // 'null', so an Id of "a" with nothing else set gives "UniversitySocreLineBean{Id='a',
        // SchoolId='null', Branch=0, ...}".
        return "UniversitySocreLineBean{" +
                "Id='" + Id + '\'' +
                ", SchoolId='" + SchoolId + '\'' +
                ", Branch=" + Branch +
                ", Batch=" + Batch +
                ", Year=" + Year +
                ", MaxScore='" + MaxScore + '\'' +
                ", MinScore='" + MinScore + '\'' +
                ", AvgScore='" + AvgScore + '\'' +
                ", Plan='" + Plan + '\'' +
                ", ProvinceId=" + ProvinceId +
                '}';
    }
}
