/*
 * Runs the client login screen, which offers three ways in: SMS-code login, carrier one-tap login
 * through the JVerification SDK, and WeChat authorization through UMeng. Each path ends in an
 * xUtils GET request, and every response comes back to the shared success and failed callbacks.
 * Before each request the getInterfaceType field is set to 1 (code sent), 2 (WeChat) or 3
 * (one-tap), and success uses it to pick its branch. A successful login stores the token, user id
 * and role in SharedPreferences and ConfigurationUtil statics and posts a "login_statue"
 * LiveDataBus event. It then routes the user to phone binding, profile completion or
 * student-archive creation, or finishes the login screens.
 */
package com.quavabex.kfzvnig.login;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.transition.Slide;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jiguang.analytics.android.api.JAnalyticsInterface;
import cn.jiguang.analytics.android.api.LoginEvent;
import cn.jiguang.verifysdk.api.AuthPageEventListener;
import cn.jiguang.verifysdk.api.JVerificationInterface;
import cn.jiguang.verifysdk.api.JVerifyUIClickCallback;
import cn.jiguang.verifysdk.api.JVerifyUIConfig;
import cn.jiguang.verifysdk.api.RequestCallback;
import cn.jiguang.verifysdk.api.VerifyListener;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quavabex.kfzvnig.R;
import com.quavabex.kfzvnig.SoftApplication;
import com.quavabex.kfzvnig.base.BaseActivity;
import com.quavabex.kfzvnig.jpush.JpushUtil;
import com.quavabex.kfzvnig.login.bean.LoginBean;
import com.quavabex.kfzvnig.login.bean.WXLoginBean;
import com.quavabex.kfzvnig.utils.AppManager;
import com.quavabex.kfzvnig.utils.ConfigurationUtil;
import com.quavabex.kfzvnig.utils.DesityUtil;
import com.quavabex.kfzvnig.utils.LiveDataBus;
import com.quavabex.kfzvnig.utils.NetWorkUtil;
import com.quavabex.kfzvnig.utils.SharedPreferencesUtil;
import com.quavabex.kfzvnig.utils.StringUtils;
import com.quavabex.kfzvnig.utils.XUtilsUtil;
import com.quavabex.kfzvnig.webView.WebViewActivity;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

import org.xutils.common.Callback;

/**
 * 客户端登录
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener, XUtilsUtil.GetDataCallback {

    /**
     * Read from the launching intent's "type" extra, defaulting to 0; the WeChat branch sets it to
     * 2 when the account has no bound phone.
     */
    private int type;
    public ImageView go_back;
    private Context mContext = LoginActivity.this;
    /**
     * Selects the branch in success(): 1 after sendCode, 2 after wechat_login, 3 after one_login.
     * All requests report to this same activity, so it must be assigned before each request is
     * sent; the value 4 branch does nothing.
     */
    private int getInterfaceType;
    private static String TAG = "LoginActivity";
    public EditText et_tel;
    public ImageView iv_clear;
    public Button bt_sendcode;
    public ImageView iv_onelogin, iv_wechat;
    private String user_tel;
    private TextView login_welcome, login_des_bind;
    private RelativeLayout rl_imglogin, rela_three;
    /**
     * Holds the WeChat unionid from the last authorization and is passed to LoginBindPhoneActivity
     * when that account still needs a phone; it starts empty.
     */
    private String wx_uid = "";


    /**
     * @param activity
     * @param i
     */
    public static void openActivity(Activity activity, int i) {
        // The int goes into the "type" extra that initview reads back, and the scene-transition
        // bundle lets the Slide transitions set in onCreate play.
        Intent loginIntent = new Intent(activity, LoginActivity.class);
        loginIntent.putExtra("type", i);
        activity.startActivity(loginIntent, ActivityOptions.makeSceneTransitionAnimation(activity).toBundle());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this call and the
        // transitions come first.
        getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        getWindow().setEnterTransition(new Slide().setDuration(300));
        getWindow().setExitTransition(new Slide().setDuration(300));
        setContentView(R.layout.activity_login);
        initview();
    }

    private void initview() {
        type = getIntent().getIntExtra("type", 0);
        go_back = findViewById(R.id.go_back);
        et_tel = findViewById(R.id.et_tel);
        login_welcome = findViewById(R.id.login_welcome);
        login_des_bind = findViewById(R.id.login_des_bind);
        iv_clear = findViewById(R.id.iv_clear);
        bt_sendcode = findViewById(R.id.bt_sendcode);
        rl_imglogin = findViewById(R.id.rl_imglogin);
        rela_three = findViewById(R.id.rela_three);
        iv_onelogin = findViewById(R.id.iv_onelogin);
        iv_onelogin.setOnClickListener(this);
        bt_sendcode.setOnClickListener(this);
        iv_clear.setOnClickListener(this);
        go_back.setOnClickListener(this);

        iv_wechat = findViewById(R.id.iv_wechat);
        iv_wechat.setOnClickListener(this);
        dec_buttom = findViewById(R.id.dec_buttom);
        dec_buttom.setOnClickListener(this);
        tv_privacy = findViewById(R.id.tv_privacy);
        tv_privacy.setOnClickListener(this);

        // Toggles the clear icon; the text is trimmed, so input of only spaces, such as "  ",
        // counts as empty and hides the icon.
        et_tel.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String content = editable.toString().trim();
                if (TextUtils.isEmpty(content)) {
                    iv_clear.setVisibility(View.GONE);
                } else {
                    iv_clear.setVisibility(View.VISIBLE);
                }
            }
        });

        // Starts SDK initialization early and ignores the result; initJPush later checks
        // isInitSuccess and initializes again through loginAuth if needed.
        JVerificationInterface.init(this, new RequestCallback<String>() {
            @Override
            public void onResult(int i, String s) {

            }
        });

        IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.registerApp("YOUR_WECHAT_APP_ID");

        // Fills the fixed welcome texts only after every view above has been found.
        setData();
    }

    private void setData() {
        login_welcome.setText("欢迎登录升学之路");
        login_des_bind.setText("未注册用户验证后自动注册并登录");
        rl_imglogin.setVisibility(View.VISIBLE);
        rela_three.setVisibility(View.VISIBLE);
    }//初始化数据

    @Override
    public void onClick(View view) {
        // One-tap and WeChat both check the network first; with no connection they show a toast
        // and return without starting anything.
        switch (view.getId()) {
            case R.id.bt_sendcode:
                sendCode();
                break;
            case R.id.go_back:
                onBackPressed();
                break;
            case R.id.iv_clear:
                et_tel.setText("");
                break;
            case R.id.iv_onelogin:
                if (!NetWorkUtil.isNetworkAvalible(mContext)) {
                    JpushUtil.showToast("请检查网络", mContext);
                    return;
                }
                initJPush();
                break;
            case R.id.iv_wechat:
                if (!NetWorkUtil.isNetworkAvalible(mContext)) {
                    JpushUtil.showToast("请检查网络", mContext);
                    return;
                }
                // UMeng fetches the WeChat profile, and the result arrives in umAuthListener,
                // whose onComplete calls wechat_login.
                UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.WEIXIN, umAuthListener);
                break;

            case R.id.dec_buttom:
                Intent intent = new Intent(this, WebViewActivity.class);
                // Both agreement pages open in WebViewActivity with the address under "href",
                // taken from SoftApplication.mHtmlUrl.
                intent.putExtra("href", SoftApplication.mHtmlUrl.getUseragreement());
                startActivity(intent);
                break;

            case R.id.tv_privacy:
                Intent intent1 = new Intent(this, WebViewActivity.class);
                intent1.putExtra("href", SoftApplication.mHtmlUrl.getPrivacyagreement());
                startActivity(intent1);
                break;
        }
    }

    /**
     * 请求成功
     *
     * @param result
     */
    @Override
    public void success(String result) {
        // Re-enables the send button on every parsed outcome and in the catch block, undoing the
        // disable in sendCode. Status 0 means success; a missing or non-zero status shows the
        // server's "message" instead.
        try {
            JSONObject jsonObject = JSON.parseObject(result);
            bt_sendcode.setClickable(true);
            if (jsonObject.containsKey("status") && jsonObject.getIntValue("status") == 0) {
                if (getInterfaceType == 1) {
                    JpushUtil.showToast("验证码发送成功", mContext);
                    // The entered phone number and an empty wx_uid go to the code-entry screen, so
                    // that screen sees a plain SMS login rather than a WeChat binding.
                    Intent loginintent = new Intent(getApplicationContext(), LoginWritcodeActivity.class);
                    loginintent.putExtra("phone", et_tel.getText().toString());
                    loginintent.putExtra("wx_uid", "");
                    startActivity(loginintent);
                } else if (getInterfaceType == 2) {
                    // Parses the whole response into WXLoginBean and records a "weixin" login
                    // event with the user id before storing anything.
                    WXLoginBean wxLoginBean = JSONObject.parseObject(result, WXLoginBean.class);

                    LoginEvent mLoginEvent = new LoginEvent("weixin", true);
                    mLoginEvent.addKeyValue("user_id", wxLoginBean.getUserId() + "");
                    JAnalyticsInterface.onEvent(context, mLoginEvent);

                    // The token is stored only when non-empty, so an empty token keeps the
                    // previous sign; user id and role are always overwritten.
                    if (!TextUtils.isEmpty(wxLoginBean.getToken())) {
                        SharedPreferencesUtil.setParam(mContext, ConfigurationUtil.signKey, wxLoginBean.getToken());
                        ConfigurationUtil.sign = wxLoginBean.getToken();
                    }
                    SharedPreferencesUtil.setParam(mContext, ConfigurationUtil.useridKey, wxLoginBean.getUserId() + "");
                    ConfigurationUtil.userid = wxLoginBean.getUserId() + "";

                    SharedPreferencesUtil.setParam(mContext, ConfigurationUtil.roleKey, wxLoginBean.getRole());
                    ConfigurationUtil.role = wxLoginBean.getRole();
                    LiveDataBus.get().with("login_statue", Boolean.class).postValue(true);

                    // 未绑定手机号先去绑定；未补充信息去完善；没有学生去建档
                    if (wxLoginBean.getIsbindPhone() == 0) {
                        type = 2;
                        Intent loginintent_wx = new Intent(this, LoginBindPhoneActivity.class);
                        loginintent_wx.putExtra("wx_uid", wx_uid);
                        startActivity(loginintent_wx);
                    } else {
                        // Example trace: isbindPhone 1, modelinfo 2, studentsum 0 stores stusumKey
                        // 1 and opens EditStudentArchiveActivity. With studentsum 3 only this
                        // activity is finished. With modelinfo 0, LoginCompleteActivity opens and
                        // carries the student count.
                        if (wxLoginBean.getModelinfo() > 0) {
                            Intent loginintent_wx = null;
                            SharedPreferencesUtil.setParam(mContext, ConfigurationUtil.stusumKey, 1);
                            if (wxLoginBean.getStudentsum() > 0) {
                                AppManager.getAppManager().finishActivity(LoginActivity.class);
                            } else {
                                loginintent_wx = new Intent(this, EditStudentArchiveActivity.class);
                                startActivity(loginintent_wx);
                            }
                        } else {
                            Intent loginintent_wx = new Intent(this, LoginCompleteActivity.class);
                            loginintent_wx.putExtra("stusum", wxLoginBean.getStudentsum());
                            startActivity(loginintent_wx);
                        }
                    }
                } else if (getInterfaceType == 3) {
                    // 一键登录
                    afterLogin(this, result, "three");

                    // Runs after afterLogin has stored the login, and closes the authorization
                    // page that JVerification opened over this screen.
                    JVerificationInterface.dismissLoginAuthActivity();
                } else if (getInterfaceType == 4) {

                }
            } else {
                JpushUtil.showToast(jsonObject.getString("message"), getApplicationContext());
            }
        } catch (Exception e) {
            // Any exception from parsing or routing lands here and gives the same generic failure
            // toast.
            e.printStackTrace();
            bt_sendcode.setClickable(true);
            JpushUtil.showToast("数据加载失败", mContext);
        }
    }

    /**
     * 登录接口返回 status 0 后的处理（一键登录与验证码登录共用）：保存登录信息，
     * 未补充信息去完善；没有学生去建档，否则关闭登录相关页面
     */
    static void afterLogin(BaseActivity context, String result, String loginWay) {
        // Shadows the instance field so the static method can hand a plain Context to the
        // preference helpers.
        Context mContext = context;
        LoginBean loginBean = JSONObject.parseObject(result, LoginBean.class);
        // If parsing yields null, it returns before any event, preference, static or bus post is
        // touched.
        if (loginBean == null) return;

        LoginEvent mLoginEvent = new LoginEvent(loginWay, true);
        mLoginEvent.addKeyValue("user_id", loginBean.getUserId() + "");
        JAnalyticsInterface.onEvent(context, mLoginEvent);

        SharedPreferencesUtil.setParam(mContext, ConfigurationUtil.roleKey, loginBean.getRole());
        ConfigurationUtil.role = loginBean.getRole();

        // Unlike the WeChat branch, the token is written even when empty.
        SharedPreferencesUtil.setParam(mContext, ConfigurationUtil.signKey, loginBean.getToken());
        ConfigurationUtil.sign = loginBean.getToken();

        SharedPreferencesUtil.setParam(mContext, ConfigurationUtil.useridKey, loginBean.getUserId() + "");
        ConfigurationUtil.userid = loginBean.getUserId() + "";

        LiveDataBus.get().with("login_statue", Boolean.class).postValue(true);

        // 未补充信息去完善；没有学生去建档，否则关闭登录相关页面
        if (loginBean.getModelinfo() <= 0) {
            Intent loginintent_wx = new Intent(context, LoginCompleteActivity.class);
            loginintent_wx.putExtra("stusum", loginBean.getStudentsum());
            context.startActivity(loginintent_wx);
        } else {
            Intent loginintent_wx = null;
            // stusumKey becomes 1 whenever modelinfo is positive, whatever studentsum is; a
            // studentsum of 0 still stores 1.
            SharedPreferencesUtil.setParam(mContext, ConfigurationUtil.stusumKey, 1);
            if (loginBean.getStudentsum() > 0) {
                // Finishes all four login-related screens, so none stays on the back stack after a
                // complete login.
                AppManager.getAppManager().finishActivity(LoginActivity.class);
                AppManager.getAppManager().finishActivity(LoginBindPhoneActivity.class);
                AppManager.getAppManager().finishActivity(LoginCompleteActivity.class);
                AppManager.getAppManager().finishActivity(LoginWritcodeActivity.class);
            } else {
                loginintent_wx = new Intent(context, EditStudentArchiveActivity.class);
                context.startActivity(loginintent_wx);
            }
        }
    }

    /**
     * 请求失败
     *
     * @param result
     */
    @Override
    public void failed(String... result) {
        // Runs for any of the three requests, but only sendCode had disabled the button.
        bt_sendcode.setClickable(true);
        Toast.makeText(mContext, "数据加载失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void cancel(Callback.CancelledException ex) {

    }

    //发送验证码
    private void sendCode() {
        // Checks run in order: network, then empty input, then mobile format. Each failure returns
        // before the button is disabled, so it is disabled only when a request actually goes out.
        if (!NetWorkUtil.isNetworkAvalible(mContext)) {
            JpushUtil.showToast("请检查网络", mContext);
            return;
        } else {
            user_tel = et_tel.getText().toString();
            if (TextUtils.isEmpty(user_tel)) {
                JpushUtil.showToast("请输入手机号", mContext);
                return;
            } else {
                if (!StringUtils.isMobile(user_tel)) {
                    JpushUtil.showToast("请输入正确的手机号码", mContext);
                    return;
                }
            }
            // Stays disabled until success or failed re-enables it, which blocks repeated taps
            // while the request is in flight.
            bt_sendcode.setClickable(false);

            getInterfaceType = 1;
            Map<String, Object> map = new HashMap<>();
            map.put("phone", user_tel);
            // xUtils3 实现网络请求框架
            XUtilsUtil.get("https://webapi.app.example/api/Login/SendMsgCode", map, this);
        }
    }

    /**
     * 微信登录接口
     *
     * @param weixin_id
     * @param weixin_tx
     */
    private void wechat_login(String weixin_id, String weixin_tx, String weixin_name, String weixin_sex) {
        // Takes the unionid, icon URL, screen name and gender from onComplete; the "avtar" key is
        // sent exactly as written.
        getInterfaceType = 2;
        Map<String, Object> map = new HashMap<>();
        map.put("id", weixin_id);
        map.put("avtar", weixin_tx);
        map.put("name", weixin_name);
        map.put("sex", weixin_sex);
        // xUtils3 实现网络请求框架
        XUtilsUtil.get("https://webapi.app.example/api/Login/LoginWeiXin", map, this);
    }

    /**
     * Both views are found and given click handlers in initview.
     */
    private TextView dec_buttom, tv_privacy;
    // 重新初始化认证 SDK，成功后再拉起一键登录
    private void loginAuth() {
        // Calls initJPush again only when init reports code 8000 and isInitSuccess confirms it.
        // Any other code ends silently, so the loop between initJPush and loginAuth cannot repeat
        // without an initialized SDK.
        JVerificationInterface.init(this, new RequestCallback<String>() {
            @Override
            public void onResult(int code, String message) {
                // 初始化成功之后才进行一键登录
                if (code == 8000) {
                    if (JVerificationInterface.isInitSuccess()) {
                        initJPush();
                    }
                }
            }
        });
    }

    private void initJPush() {
        // The first tap may arrive before the SDK is ready; in that case it hands off to
        // loginAuth, which comes back here after initialization.
        if (!JVerificationInterface.isInitSuccess()) {
            loginAuth();
            return;
        }
        // 判断当前环境是否支持认证
        if (!JVerificationInterface.checkVerifyEnable(this)) {
            // checkVerifyEnable returning false leads to a toast asking the user to turn on mobile
            // data.
            JpushUtil.showToast("请打开移动网络", mContext);
            return;
        }

        // 设置自定义界面
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);   //setting in the center of RelativeLayout
        // Converts 220 dp to pixels, so the extra button's position scales with screen density.
        layoutParams.topMargin = DesityUtil.dip2px(mContext, 220);

        // Adds an "other login methods" button to the authorization page; its click handler below
        // only closes that page, which leaves the user on this screen.
        Button mBtnLoginOther = new Button(mContext);
        mBtnLoginOther.setText("其他登录方式");
        mBtnLoginOther.setTextColor(getResources().getColor(R.color.bule3399FF));
        mBtnLoginOther.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        mBtnLoginOther.setGravity(Gravity.CENTER_HORIZONTAL);
        mBtnLoginOther.setLayoutParams(layoutParams);

        // Mipmap images are passed as their integer resource ids turned into strings, while the
        // background and checkbox images are passed by resource name.
        JVerifyUIConfig uiConfig = new JVerifyUIConfig.Builder()
                .setAuthBGImgPath("main_bg")
                .setNavColor(0xffffffff)
                .setNavText("")
                .setNavTextColor(0xffffffff)
                .setNavReturnImgPath(String.valueOf(R.mipmap.cha))
                .setLogoWidth(31)
                .setLogoHeight(49)
                .setLogoHidden(false)
                .setLogoImgPath(String.valueOf(R.mipmap.oneloginimg))
                .setNumberColor(0xff333333)
                .setLogBtnText("本机号码一键登录")
                .setLogBtnTextColor(0xffffffff)
                .setNumberSize(25)
                .setPrivacyCheckboxSize(12)
                .setLogBtnImgPath(String.valueOf(R.mipmap.bnt_onelogin))
                .setAppPrivacyOne("《升学之路用户服务协议》", "https://www.jiguang.cn/about")
                .setAppPrivacyColor(0xff666666, 0xff0085d0)
                .setUncheckedImgPath("umcsdk_uncheck_image")
                .setCheckedImgPath("umcsdk_check_image")
                .setSloganTextColor(0xff999999)
                .setLogoOffsetY(20)
                .setNumFieldOffsetY(90)
                .setSloganOffsetY(126)
                .setLogBtnOffsetY(178)
                .setPrivacyOffsetY(35)
                .setPrivacyState(true)
                .addCustomView(mBtnLoginOther,true, new JVerifyUIClickCallback() {

					@Override
					public void onClicked(Context context, View view) {
						JVerificationInterface.dismissLoginAuthActivity();
					}
                }).build();

        // The configuration must be set before loginAuth is called below, or the page opens
        // without this layout.
        JVerificationInterface.setCustomUIWithConfig(uiConfig);

        // 设置页面logo
        JVerificationInterface.setLoginAuthLogo("umcsdk_mobile_logo", "umcsdk_mobile_logo", "umcsdk_mobile_logo");

        // sdk拉取授权页面并请求授权
        JVerificationInterface.loginAuth(this, true, new VerifyListener() {
            // Only code 6000 leads to the server call, with desc used as the login token; any
            // other result code is dropped without feedback.
            @Override
            public void onResult(int code, String desc, String operator) {
                //登录事件逻辑
                if (code == 6000) {
                    //登录成功逻辑
                    one_login(desc);
                }
            }
        }, new AuthPageEventListener() {
            @Override
            public void onEvent(int cmd , String msg) {
                // Events from the authorization page are only logged, tagged with the command
                // code.
                Log.d(TAG, "[onEvent]. [" + cmd + "]message=" + msg);
                //授权页面事件监听
            }
        });
        //authPageEventListener,是授权页面监听，用于检测授权页面上的各种操作点击
    }

    private void one_login(String result) {
        // Sends the SDK's token as "logintoken" along with an empty "invite" value, and marks the
        // response for the one-tap branch of success().
        getInterfaceType = 3;
        Map<String, Object> map = new HashMap<>();
        map.put("logintoken", result);
        map.put("invite", "");
        // xUtils3 实现网络请求框架
        XUtilsUtil.get("https://webapi.app.example/api/Login/LogionUser", map, this);
    }

    /**
     * Handles the outcome of the UMeng getPlatformInfo call started from the WeChat button.
     */
    UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            //授权开始的回调

        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {

            // Many profile keys are read, but only unionid, iconurl, screen_name and gender reach
            // wechat_login.
            String gender = "";
            String unionId = "";
            String province = "";
            String openId = "";
            String pro = data.get("country");
            unionId = data.get("unionid");
            gender = data.get("gender");
            pro = data.get("city");
            openId = data.get("openid");
            String accessToken = data.get("accessToken");
            accessToken = data.get("access_token");
            accessToken = data.get("uid");
            province = data.get("province");
            String screenName = data.get("screen_name");
            pro = data.get("name");
            String proUrl = data.get("iconurl");
            accessToken = data.get("refreshToken");
            Toast.makeText(LoginActivity.this.mContext, "授权成功", Toast.LENGTH_SHORT).show();
            // The unionid is kept so the bind-phone screen can receive it if the server reports no
            // bound phone.
            wx_uid = unionId;
            wechat_login(wx_uid, proUrl, screenName, gender);

        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            // An error message containing "2008" gets the "app not installed" toast; any other
            // failure gets a generic toast.
            if (t.getMessage().contains("2008")) {
                Toast.makeText(LoginActivity.this.mContext, "授权失败：没有安装应用", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(LoginActivity.this.mContext, "授权失败!", Toast.LENGTH_LONG).show();
            }

        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            // Cancellation only shows a toast; no request is sent and getInterfaceType is left
            // unchanged.
            Toast.makeText(LoginActivity.this.mContext, "授权取消了", Toast.LENGTH_LONG).show();

        }
    };

}
