/*
 * Holds one payment row as six plain fields with getters and setters and no logic.
 */
package com.quavabex.kfzvnig.my.bean;

import java.io.Serializable;

/**
 * A payment of Order/ConsumptionRecord.
 */
public class ExpenseRecordBean implements Serializable {

    private String orderno;
    /**
     * Unlike the int type codes of the other beans here, this type is a String, so tests on it use
     * equals, not ==.
     */
    private String type;
    private String logo;
    /**
     * A double in binary floating point: 0.1 + 0.2 gives 0.30000000000000004, so sums of several
     * prices may need rounding before display.
     */
    private double real_price;
    private String name;
    private String add_time;

    public String getOrderno() {
        return orderno;
    }

    public void setOrderno(String orderno) {
        this.orderno = orderno;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public double getReal_price() {
        return real_price;
    }

    public void setReal_price(double real_price) {
        this.real_price = real_price;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }
}
