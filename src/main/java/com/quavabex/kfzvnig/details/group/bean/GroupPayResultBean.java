package com.quavabex.kfzvnig.details.group.bean;

import com.quavabex.kfzvnig.details.experience.bean.ExpericenceResultBean;

/**
 * SignEndPage's sign: img (base64 QR) and masterSchool (coupon, may be null), the same shape as
 * the experience result's model.
 */
public class GroupPayResultBean extends ExpericenceResultBean.ModelBean {
}
