package com.quavabex.kfzvnig.collage.child_fragment.bean;

import com.quavabex.kfzvnig.masterlocation.bean.MasterFilterCDBean;

/**
 * One entry of Dict/GetMidSerchList's Addreslist (id, dicname), with the popup's check flag.
 * Same dictionary-entry shape as MasterFilterCDBean.
 */
public class SchoolNatureAddressBean extends MasterFilterCDBean {
}
