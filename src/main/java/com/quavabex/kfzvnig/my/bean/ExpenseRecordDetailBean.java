/*
 * Holds the details of one order: its number, time, contact number, payment method names,
 * instalment data, several price components, a name, an image and an id. Each value is stored as
 * given through plain accessors, and every price is a string, so the bean does no arithmetic and
 * callers must parse the prices before adding or comparing them.
 */
package com.quavabex.kfzvnig.my.bean;

import java.io.Serializable;

public class ExpenseRecordDetailBean implements Serializable {

    private String orderno;
    private String add_time;
    private String telephone;
    private String pay_type;
    private String pay_typedetailname;
    /**
     * Form_by_Stages and ConsumptionAmount start with a capital; JavaBeans introspection
     * decapitalises their accessor names to form_by_Stages and consumptionAmount, so field-based
     * and accessor-based mappers use different keys for them.
     */
    private String Form_by_Stages;
    /**
     * real_price, coupon_price, discount_price, integral_price and original_price are separate
     * strings; the class does not relate them, so nothing here makes the components add up to
     * real_price.
     */
    private String real_price;
    /**
     * by_stages_num is an int that reads 0 until set and is kept apart from Form_by_Stages, which
     * is text; setting one never updates the other.
     */
    private int by_stages_num;
    private String coupon_price;
    private String discount_price;
    private String integral_price;
    private String original_price;
    private String jgname;
    private String cphoto;
    private String cid;
    private String pay_typename;
    /**
     * ordertype reads 0 on a new instance, and the class assigns no meaning to its values.
     */
    private int ordertype;
    private String ConsumptionAmount;

    public String getOrderno() {
        return orderno;
    }

    public void setOrderno(String orderno) {
        this.orderno = orderno;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getPay_type() {
        return pay_type;
    }

    public void setPay_type(String pay_type) {
        this.pay_type = pay_type;
    }

    public String getPay_typedetailname() {
        return pay_typedetailname;
    }

    public void setPay_typedetailname(String pay_typedetailname) {
        this.pay_typedetailname = pay_typedetailname;
    }

    public String getForm_by_Stages() {
        return Form_by_Stages;
    }

    public void setForm_by_Stages(String Form_by_Stages) {
        this.Form_by_Stages = Form_by_Stages;
    }

    public String getReal_price() {
        return real_price;
    }

    public void setReal_price(String real_price) {
        this.real_price = real_price;
    }

    public int getBy_stages_num() {
        return by_stages_num;
    }

    public void setBy_stages_num(int by_stages_num) {
        this.by_stages_num = by_stages_num;
    }

    public String getCoupon_price() {
        return coupon_price;
    }

    public void setCoupon_price(String coupon_price) {
        this.coupon_price = coupon_price;
    }

    public String getDiscount_price() {
        return discount_price;
    }

    public void setDiscount_price(String discount_price) {
        this.discount_price = discount_price;
    }

    public String getIntegral_price() {
        return integral_price;
    }

    public void setIntegral_price(String integral_price) {
        this.integral_price = integral_price;
    }

    public String getOriginal_price() {
        return original_price;
    }

    public void setOriginal_price(String original_price) {
        this.original_price = original_price;
    }

    public String getJgname() {
        return jgname;
    }

    public void setJgname(String jgname) {
        this.jgname = jgname;
    }

    public String getCphoto() {
        return cphoto;
    }

    public void setCphoto(String cphoto) {
        this.cphoto = cphoto;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getPay_typename() {
        return pay_typename;
    }

    public void setPay_typename(String pay_typename) {
        this.pay_typename = pay_typename;
    }

    public int getOrdertype() {
        return ordertype;
    }

    public void setOrdertype(int ordertype) {
        this.ordertype = ordertype;
    }

    public String getConsumptionAmount() {
        return ConsumptionAmount;
    }

    public void setConsumptionAmount(String ConsumptionAmount) {
        this.ConsumptionAmount = ConsumptionAmount;
    }

    /**
     * Builds one line with all eighteen fields in declaration order, quoting strings and printing
     * the two ints bare; because telephone is included, logging this output writes that number out
     * as well.
     */
    @Override
    public String toString() {
        return "ExpenseRecordDetailBean{" +
                "orderno='" + orderno + '\'' +
                ", add_time='" + add_time + '\'' +
                ", telephone='" + telephone + '\'' +
                ", pay_type='" + pay_type + '\'' +
                ", pay_typedetailname='" + pay_typedetailname + '\'' +
                ", Form_by_Stages='" + Form_by_Stages + '\'' +
                ", real_price='" + real_price + '\'' +
                ", by_stages_num=" + by_stages_num +
                ", coupon_price='" + coupon_price + '\'' +
                ", discount_price='" + discount_price + '\'' +
                ", integral_price='" + integral_price + '\'' +
                ", original_price='" + original_price + '\'' +
                ", jgname='" + jgname + '\'' +
                ", cphoto='" + cphoto + '\'' +
                ", cid='" + cid + '\'' +
                ", pay_typename='" + pay_typename + '\'' +
                ", ordertype=" + ordertype +
                ", ConsumptionAmount='" + ConsumptionAmount + '\'' +
                '}';
    }
}
