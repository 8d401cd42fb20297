package com.quavabex.kfzvnig.masterlocation.bean;

/**
 * One sort option of Dict/GetAll's scortlist (id, dicname).
 */
public class MasterSortBean extends MasterFilterCDBean {
}
