package com.quavabex.kfzvnig.details.experience.bean;

import java.io.Serializable;

/**
 * Coupon granted by an activity sign-up: type 1 代金券, 2 折扣券, valid until end_time.
 */
public class CouponBean implements Serializable {

    private int type;
    private String end_time;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }
}
