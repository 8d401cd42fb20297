package com.quavabex.kfzvnig.login.bean;

/**
 * WeChat login reply: the login fields plus isbindPhone (0: phone still to bind).
 */
public class WXLoginBean extends LoginBean {

    private int isbindPhone;

    public int getIsbindPhone() {
        return isbindPhone;
    }

    public void setIsbindPhone(int isbindPhone) {
        this.isbindPhone = isbindPhone;
    }
}
