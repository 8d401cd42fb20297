/*
 * Parent row of the school subject-assessment list, holding a category's ID, name and type plus a
 * list of subject entries. It extends the adapter library's expandable item typed on
 * UniversitySpecillistBean, so its children are those beans, and it reports item type 0 and level
 * 0 to mark it as a top-level parent. The Specillist field is a plain field of this class; nothing
 * shown here copies it into the expandable item's children, so code building the list must add the
 * children itself.
 */
package com.quavabex.kfzvnig.details.experience.bean;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * 功能：查询院校学科评估对应的数据类
 */

public class UniversityUndergraduateBean extends AbstractExpandableItem<UniversitySpecillistBean> implements MultiItemEntity {

    /**
     * ID : 779fee8d-f741-428a-9cbf-9210527af648
     * CateName : 123
     * SpecTypes : 123
     * Specillist : [{"ID":"fa7937e4-2aab-4f2e-8721-3f1d932cbb91","SchoolId":"2172aa66-5464-4a72-9a50-a9bb8709d1be,SpecialName":"123"},{"ID":"915f72db-8ca1-4a69-b60a-537c398ac4f9","SchoolId":"2172aa66-5464-4a72-9a50-a9bb8709d1be,SpecialName":"123"},{"ID":"742fb5e7-6d79-42df-aa7b-924648dffd02","SchoolId":"2172aa66-5464-4a72-9a50-a9bb8709d1be,SpecialName":"123"},{"ID":"5b277e5f-a6b8-4bf9-a0dd-b5280beb45ab","SchoolId":"2172aa66-5464-4a72-9a50-a9bb8709d1be,SpecialName":"456"}]
     */

    private String ID;                                                      //数据编号
    private String CateName;                                                //分类名称
    private String SpecTypes;                                               //分类类型
    /**
     * Null until setSpecillist is called; the setter stores the given list as is.
     */
    private List<UniversitySpecillistBean> Specillist;                                 //院校学科名单

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getCateName() {
        return CateName;
    }

    public void setCateName(String CateName) {
        this.CateName = CateName;
    }

    public String getSpecTypes() {
        return SpecTypes;
    }

    public void setSpecTypes(String SpecTypes) {
        this.SpecTypes = SpecTypes;
    }

    public List<UniversitySpecillistBean> getSpecillist() {
        return Specillist;
    }

    public void setSpecillist(List<UniversitySpecillistBean> Specillist) {
        this.Specillist = Specillist;
    }

    @Override
    public int getItemType() {
        // Fixed type 0 for parent rows, paired with type 1 in UniversitySpecillistBean.
        return 0;
    }

    @Override
    public int getLevel() {
        // Level 0 places this item at the top of the expandable hierarchy.
        return 0;
    }
}
