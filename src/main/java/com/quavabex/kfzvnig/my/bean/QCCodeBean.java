package com.quavabex.kfzvnig.my.bean;

import com.quavabex.kfzvnig.setting.bean.PesonInfoBean;

/**
 * Reply of UserInfo/GetQRCoder: the user info plus img, the base64 QR code.
 */
public class QCCodeBean extends PesonInfoBean {

    private String img;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
