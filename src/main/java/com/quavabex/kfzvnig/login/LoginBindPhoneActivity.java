/*
 * Collects a phone number to bind to the account passed in as the wx_uid extra, checks it, and
 * requests a verification code for it. The send button calls sendCode, which validates the number,
 * disables the button and issues a GET with this activity as the callback. The reply arrives in
 * success or failed, which re-enable the button and show a toast. On a zero status, success opens
 * LoginWritcodeActivity with the phone and wx_uid, using the user_tel and getInterfaceType values
 * that sendCode stored.
 */
package com.quavabex.kfzvnig.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quavabex.kfzvnig.R;
import com.quavabex.kfzvnig.SoftApplication;
import com.quavabex.kfzvnig.base.BaseActivity;
import com.quavabex.kfzvnig.jpush.JpushUtil;
import com.quavabex.kfzvnig.utils.StringUtils;
import com.quavabex.kfzvnig.utils.XUtilsUtil;
import com.quavabex.kfzvnig.webView.WebViewActivity;

import java.util.HashMap;
import java.util.Map;

import org.xutils.common.Callback;

/**
 * 登录界面,手机号输入界面
 */
public class LoginBindPhoneActivity extends BaseActivity implements View.OnClickListener, XUtilsUtil.GetDataCallback {
    private static String TAG = "LoginActivity";
    public ImageView go_back, iv_clear;
    private TextView login_welcome, login_des_bind, dec_buttom;
    public EditText et_tel;
    public Button bt_sendcode;
    private Context mContext = this;
    private String user_tel;
    private String wx_uid = "";
    /**
     * Marks which request a reply belongs to; sendCode sets it to 1, and success opens the next
     * screen only when it is 1.
     */
    private int getInterfaceType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_bind);
        initview();
    }

    private void initview() {
        // getStringExtra returns null when the extra is absent, and that null is forwarded
        // unchanged to the code-entry screen.
        wx_uid = getIntent().getStringExtra("wx_uid");
        go_back = (ImageView) findViewById(R.id.go_back);
        et_tel = (EditText) findViewById(R.id.et_tel);
        login_welcome = (TextView) findViewById(R.id.login_welcome);
        login_des_bind = (TextView) findViewById(R.id.login_des_bind);
        iv_clear = (ImageView) findViewById(R.id.iv_clear);
        bt_sendcode = (Button) findViewById(R.id.bt_sendcode);
        bt_sendcode.setOnClickListener(this);
        iv_clear.setOnClickListener(this);
        go_back.setOnClickListener(this);
        dec_buttom = (TextView) findViewById(R.id.dec_buttom);
        dec_buttom.setOnClickListener(this);

        et_tel.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The text is trimmed, so whitespace-only input hides the clear icon, while
                // sendCode reads the untrimmed text.
                if (TextUtils.isEmpty(s.toString().trim())) {
                    iv_clear.setVisibility(View.GONE);
                } else {
                    iv_clear.setVisibility(View.VISIBLE);
                }
            }
        });
        setData();
    }

    private void setData() {
        go_back.setImageResource(R.mipmap.icon_title_back);
        login_welcome.setText("绑定手机号码");
        login_des_bind.setText("已注册手机号码将合并为同一账户");
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.iv_clear:
                et_tel.setText("");
                break;
            case R.id.bt_sendcode:
                sendCode();
                break;
            case R.id.dec_buttom:
                intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("href", SoftApplication.mHtmlUrl.getUseragreement());
                startActivity(intent);
                break;
            case R.id.tv_privacy:
                intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("href", SoftApplication.mHtmlUrl.getPrivacyagreement());
                startActivity(intent);
                break;
            case R.id.go_back:
                finish();
                break;
        }
    }

    @Override
    public void success(String result) {
        try {
            JSONObject bean = JSON.parseObject(result);
            // The button is re-enabled before the status check, so both a success and an error
            // status let the user send again.
            bt_sendcode.setClickable(true);
            // The status key must be present and equal 0. For example, {"status":0} shows a toast
            // and navigates. {"status":1,"message":"x"} shows "x" instead.
            if (bean.containsKey("status") && (bean.getIntValue("status") == 0)) {
                if (getInterfaceType == 1) {
                    JpushUtil.showToast("验证码发送成功", getApplicationContext());
                    Intent intent = new Intent(getApplicationContext(), LoginWritcodeActivity.class);
                    intent.putExtra("phone", user_tel);
                    intent.putExtra("wx_uid", wx_uid);
                    startActivity(intent);
                }
            } else {
                JpushUtil.showToast(bean.getString("message"), getApplicationContext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void cancel(Callback.CancelledException cex) {

    }

    @Override
    public void failed(String... params) {
        // A network failure also re-enables the button, so the user can retry after the toast.
        bt_sendcode.setClickable(true);
        JpushUtil.showToast("验证码发送失败", getApplicationContext());
    }


    /**
     * 发送手机验证码
     */
    private void sendCode() {
        // The raw text is used without trimming, so a leading space is passed to isMobile as
        // typed.
        user_tel = et_tel.getText().toString();
        if (TextUtils.isEmpty(user_tel)) {
            JpushUtil.showToast("请输入手机号", getApplicationContext());
            return;
        }
        if (!StringUtils.isMobile(user_tel)) {
            JpushUtil.showToast("请输入正确的手机号码", getApplicationContext());
            return;
        }
        // Disabling the button blocks duplicate requests while one is pending; success or failed
        // turns it back on.
        bt_sendcode.setClickable(false);
        // This must be set before the request, because success reads it to decide whether to
        // navigate.
        getInterfaceType = 1;
        Map<String, Object> params = new HashMap<>();
        params.put("phone", user_tel);
        // The phone goes as the only parameter, and this activity receives the success, cancel or
        // failed callback.
        XUtilsUtil.get("https://webapi.app.example/api/Login/SendMsgCode", params, this);
    }

}
