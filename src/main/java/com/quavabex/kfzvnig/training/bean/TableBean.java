package com.quavabex.kfzvnig.training.bean;

import com.quavabex.kfzvnig.masterlocation.bean.MasterFilterCDBean;

/**
 * A training category (Dict/GetMasterDict's dictslist), passed on as extra "tableId".
 */
public class TableBean extends MasterFilterCDBean {
}
