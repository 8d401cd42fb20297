/*
 * Groups filter entries under a title. Its list holds MasterFilterCDBean, the base that
 * SchoolNatureAddressBean and MasterSortBean extend, so a change there reaches all three.
 */
package com.quavabex.kfzvnig.masterlocation.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One category of Dict/GetAll's listdict with its entries.
 */
public class MasterFilterCategoryBean implements Serializable {

    private String title;
    private List<MasterFilterCDBean> dictlist;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<MasterFilterCDBean> getDictlist() {
        return dictlist;
    }

    public void setDictlist(List<MasterFilterCDBean> dictlist) {
        this.dictlist = dictlist;
    }
}
