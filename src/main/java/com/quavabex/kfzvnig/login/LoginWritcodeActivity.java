/*
 * Lets a user finish a phone login by typing the code sent to the phone, and can ask for the code
 * again. Both requests report to the activity's own success and failed methods, which tell them
 * apart through getInterfaceType: the login sets it to 2 before sending, while the resend callback
 * sets it to 1 only while its reply is handled and then puts the old value back. The layout, views
 * and click handlers are bound by xUtils in BaseActivity.onCreate.
 */
package com.quavabex.kfzvnig.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quavabex.kfzvnig.R;
import com.quavabex.kfzvnig.base.BaseActivity;
import com.quavabex.kfzvnig.jpush.JpushUtil;
import com.quavabex.kfzvnig.utils.ConfigurationUtil;
import com.quavabex.kfzvnig.utils.XUtilsUtil;

import java.util.HashMap;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 验证码页面：输入发送到手机的验证码登录
 */
@ContentView(R.layout.activity_login_writcode)
public class LoginWritcodeActivity extends BaseActivity implements XUtilsUtil.GetDataCallback {

    @ViewInject(R.id.tv_phone)
    private TextView tv_phone;
    @ViewInject(R.id.et_code)
    private EditText et_code;
    @ViewInject(R.id.bt_sendcode)
    private Button bt_sendcode;
    private String phone;
    private String wx_uid;
    /**
     * 1 = 重新发送验证码，2 = 验证码登录
     */
    private int getInterfaceType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate runs the xUtils injection, so tv_phone is non-null only after this call.
        super.onCreate(savedInstanceState);
        phone = getIntent().getStringExtra("phone");
        wx_uid = getIntent().getStringExtra("wx_uid");
        tv_phone.setText("验证码已发送至 " + phone);
    }

    @Event(R.id.go_back)
    private void onBackClick(View view) {
        finish();
    }

    //重新发送验证码
    @Event(R.id.bt_sendcode)
    private void onSendCodeClick(View view) {
        // Blocks repeat taps while the request is out; both success and failed turn clicking back
        // on.
        bt_sendcode.setClickable(false);
        Map<String, Object> map = new HashMap<>();
        map.put("phone", phone);
        XUtilsUtil.get(ConfigurationUtil.SendMsgCode_URL, map, new XUtilsUtil.GetDataCallback() {
            @Override
            public void success(String result) {
                int type = getInterfaceType;
                // Example: a login is pending with type 2; the resend reply arrives, runs the
                // shared success as type 1 and shows the sent toast, then finally restores 2 for
                // the login reply.
                getInterfaceType = 1;
                try {
                    LoginWritcodeActivity.this.success(result);
                } finally {
                    getInterfaceType = type;
                }
            }

            @Override
            public void failed(String... result) {
                LoginWritcodeActivity.this.failed(result);
            }

            @Override
            public void cancel(Callback.CancelledException ex) {

            }
        });
    }

    //验证码登录
    @Event(R.id.bnt_submit)
    private void onLoginClick(View view) {
        String code = et_code.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            JpushUtil.showToast("请输入验证码", context);
            return;
        }
        getInterfaceType = 2;
        Map<String, Object> map = new HashMap<>();
        map.put("phone", phone);
        map.put("code", code);
        // wx_uid is sent only when the Intent carried one; invite always goes as an empty value.
        if (!TextUtils.isEmpty(wx_uid)) {
            map.put("wx_uid", wx_uid);
        }
        map.put("invite", "");
        XUtilsUtil.get(ConfigurationUtil.LogionCode_URL, map, this);
    }

    @Override
    public void success(String result) {
        JSONObject jsonObject = JSON.parseObject(result);
        bt_sendcode.setClickable(true);
        // The containsKey check matters: fastjson's getIntValue gives 0 for a missing key, which
        // would otherwise pass as success.
        if (jsonObject.containsKey("status") && jsonObject.getIntValue("status") == 0) {
            if (getInterfaceType == 1) {
                JpushUtil.showToast("验证码发送成功", context);
            } else if (getInterfaceType == 2) {
                LoginActivity.afterLogin(this, result, "code");
            }
        } else {
            JpushUtil.showToast(jsonObject.getString("message"), getApplicationContext());
        }
    }

    @Override
    public void failed(String... result) {
        bt_sendcode.setClickable(true);
        Toast.makeText(context, "数据加载失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void cancel(Callback.CancelledException ex) {

    }
}
