/*
 * Carries seven strings that together form one payment request; none is checked or derived here,
 * so what the order reply sends is exactly what gets handed on.
 */
package com.quavabex.kfzvnig.details.group.bean;

import java.io.Serializable;

/**
 * WeChat pay parameters of Order/Add_Order's paymessage; travels to WeiXinPay in an Intent.
 */
public class PayMessageBean implements Serializable {

    private String appid;
    private String partnerid;
    private String prepayid;
    private String noncestr;
    /**
     * timestamp is kept as a String like the other fields, so no number conversion happens in this
     * bean.
     */
    private String timestamp;
    /**
     * Named packagestr because package is a reserved word in Java and cannot be a field name.
     */
    private String packagestr;
    private String sign;

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public void setPartnerid(String partnerid) {
        this.partnerid = partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public void setPrepayid(String prepayid) {
        this.prepayid = prepayid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public void setNoncestr(String noncestr) {
        this.noncestr = noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getPackagestr() {
        return packagestr;
    }

    public void setPackagestr(String packagestr) {
        this.packagestr = packagestr;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
