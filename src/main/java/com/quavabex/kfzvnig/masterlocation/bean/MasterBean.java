package com.quavabex.kfzvnig.masterlocation.bean;

import com.quavabex.kfzvnig.training.bean.TrainBean;

/**
 * An organisation of MasterInfo/GetMasterList's masterModel, the same fields as TrainBean.
 */
public class MasterBean extends TrainBean {
}
