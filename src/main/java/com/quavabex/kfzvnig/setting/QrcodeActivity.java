/*
 * Shows the current user's QR code with their nickname, masked phone number and round avatar,
 * loaded by one GET request when the screen is created. success() fills the views only when the
 * status is 0 and parsing yields a bean. A failed request shows a toast, while a non-zero status
 * or a parse error leaves the views as they were without any message.
 */
package com.quavabex.kfzvnig.setting;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.quavabex.kfzvnig.R;
import com.quavabex.kfzvnig.base.BaseActivity;
import com.quavabex.kfzvnig.my.bean.QCCodeBean;
import com.quavabex.kfzvnig.utils.Base64ToImage;
import com.quavabex.kfzvnig.utils.ImageUtils;
import com.quavabex.kfzvnig.utils.XUtilsUtil;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 查看我的二维码
 */

@ContentView(R.layout.activity_qrcode)
public class QrcodeActivity extends BaseActivity implements XUtilsUtil.GetDataCallback {

    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.iv_qc)
    private ImageView iv_qc;
    @ViewInject(R.id.iv_photo)
    private ImageView iv_photo;
    @ViewInject(R.id.tv_name)
    private TextView tv_name;
    @ViewInject(R.id.tv_phone)
    private TextView tv_phone;
    @ViewInject(R.id.lila_qc)
    private LinearLayout lila_qc;

    private Context mContext = QrcodeActivity.this;
    private QCCodeBean qcCodeBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    private void initData() {
        tv_title.setText("我的二维码");
        // No query parameters are sent; this activity receives the callbacks.
        XUtilsUtil.get("https://webapi.studyhub.example/api/UserInfo/GetQRCoder", null, this);
    }

    @Event(value = R.id.rea_baack)
    private void setBackOnClick(View view) {
        finish();
    }


    @Override
    public void success(String result) {
        try {
            JSONObject respObj = JSON.parseObject(result);
            // A missing or non-zero status leaves qcCodeBean unset and the views unchanged.
            if (respObj.containsKey("status") && respObj.getIntValue("status") == 0) {
                qcCodeBean = JSON.parseObject(result, QCCodeBean.class);
                if (qcCodeBean != null) {
                    setViewData();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setViewData() {
        tv_name.setText(qcCodeBean.getNick_name());
        // The nickname is made bold through the text paint rather than through a bold typeface.
        tv_name.getPaint().setFakeBoldText(true);
        // Keeps characters 0–2 and 7–10, e.g. 13812345678 becomes 138****5678. A null mobile
        // shows as empty and one shorter than 11 characters is shown as it is.
        String rawMobile = qcCodeBean.getMobile();
        String mobile = rawMobile == null ? "" : rawMobile.length() < 11 ? rawMobile
                : rawMobile.substring(0, 3) + "****" + rawMobile.substring(7, 11);
        tv_phone.setText(mobile);
        // The QR code arrives as a base64 string and is converted before Glide loads it, with the
        // placeholder shown meanwhile.
        Glide.with(mContext)
                .load(Base64ToImage.getBase64ToImage(qcCodeBean.getImg()))
                .placeholder(R.mipmap.ic_default)
                .into(iv_qc);

        // The avatar is loaded as a circle through ImageUtils, with the same drawable passed for
        // both resource arguments.
        ImageUtils.loadCircleImg(iv_photo, qcCodeBean.getAvatar(), R.mipmap.icon_photo_result_n, R.mipmap.icon_photo_result_n);
    }

    @Override

    public void failed(String... message) {
        // The toast appears only on a request failure, not on a bad status.
        Toast.makeText(mContext, "数据加载失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void cancel(Callback.CancelledException cex) {

    }

}
