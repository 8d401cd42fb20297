/*
 * Child row of the school subject-assessment list: holds an ID and a subject name and reports item
 * type 1 to the multi-type adapter.
 */
package com.quavabex.kfzvnig.details.experience.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 功能：院校学科评估对应的一级数据类
 */
public class UniversitySpecillistBean implements MultiItemEntity {

    /**
     * ID : fa7937e4-2aab-4f2e-8721-3f1d932cbb91
     * SpecialName : 123
     */

    private String ID;
    private String SpecialName;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getSpecialName() {
        return SpecialName;
    }

    public void setSpecialName(String SpecialName) {
        this.SpecialName = SpecialName;
    }

    @Override
    public int getItemType() {
        // Fixed type 1 marks child rows; the parent UniversityUndergraduateBean returns 0, and an
        // adapter choosing layouts by type depends on these two values staying distinct.
        return 1;
    }
}
