/*
 * Shows a splash screen that checks runtime permissions, reads an invite id from the launch URI,
 * copies saved session values into ConfigurationUtil's static fields, and then moves on to
 * MainActivity. On API 23 and up, onCreate asks for any permissions not yet granted, and
 * onRequestPermissionsResult then continues to delayEntryPage, so initView runs once the
 * permission step ends. initView starts a four-second countdown and requests a banner over HTTP;
 * success parses the JSON and loads the banner image with Glide. The skip button, the end of the
 * timer, or a tap on a banner that has a link each leave the screen, and isIntent stops the timer
 * from navigating after a manual exit.
 */
package com.quavabex.kfzvnig;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import cn.jiguang.jmlinksdk.api.JMLinkAPI;
import cn.jiguang.jmlinksdk.api.YYBCallback;
import cn.jiguang.jmlinksdk.api.annotation.JMLinkRouter;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.quavabex.kfzvnig.base.BaseActivity;
import com.quavabex.kfzvnig.login.bean.SplashBannerBean;
import com.quavabex.kfzvnig.main.MainActivity;
import com.quavabex.kfzvnig.utils.ConfigurationUtil;
import com.quavabex.kfzvnig.utils.GaoDeLocationUtil;
import com.quavabex.kfzvnig.utils.GlideRoundTransform;
import com.quavabex.kfzvnig.utils.PackageManagerUtil;
import com.quavabex.kfzvnig.utils.PermissionUtil;
import com.quavabex.kfzvnig.utils.SharedPreferencesUtil;
import com.quavabex.kfzvnig.utils.XUtilsUtil;
import com.quavabex.kfzvnig.webView.WebViewActivity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.xutils.common.Callback;

/**
 * Registers this activity with JMLink as the route target for this key; unregister in onDestroy
 * removes the same key.
 */
@JMLinkRouter(keys = "shengxuezhilusoft863")
public class SplashActivity extends BaseActivity implements View.OnClickListener, XUtilsUtil.GetDataCallback {

    private String TAG = getClass().getSimpleName();
    private ImageView iv_pic;
    private TextView btn_pass;
    /**
     * Created in initView, so it stays null until the permission step has finished.
     */
    private CountDownTimer cdTimer;//倒计时计时器
    /**
     * Countdown length in ms. With 1000 ms ticks, the first tick arrives with just under 4000 ms
     * left, so integer division shows "3s" first.
     */
    private long countDownTime = 4000;
    /**
     * Set to true when the user leaves through the skip button or the banner, so the timer's
     * onFinish does not start a second navigation.
     */
    private boolean isIntent = false;
    private Context mContext=this;
    private Intent intent;
    /**
     * Read from preferences in initView with -1 as the default; a value of zero or less makes
     * jumpToLoginActivity clear the stored token and user id.
     */
    private int stusum=0;

    private SplashBannerBean splashBannerBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_start);
        // initpermissions may call initView at once or leave it until the permission dialog
        // returns, while register only reads the launch intent.
        initpermissions();
        register();
    }

    /**
     * Each entry is checked in initpermissions; the ungranted ones are collected in
     * mPermissionList and requested together under request code 1.
     */
    String[] permissions = {
            "android.permission.ACCESS_NETWORK_STATE",
            "android.permission.INTERNET",
            "android.permission.KILL_BACKGROUND_PROCESSES",
            "android.permission.CHANGE_NETWORK_STATE",
            "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.ACCESS_COARSE_LOCATION",
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.RECORD_AUDIO",           //麦克风语音输入权限--语音识别
            "android.permission.CAMERA",                 //摄像机权限--相册&照相
            "android.permission.CALL_PHONE",             //打电话权限
            "android.permission.SYSTEM_ALERT_WINDOW",    //系统弹窗--腾讯x5设置对话框
            "android.permission.VIBRATE",                //振动
            "android.permission.ACCESS_FINE_LOCATION",   //精确位置用于定位
            "android.permission.ACCESS_COARSE_LOCATION", //概略位置用于定位
    };

    /**获取动态权限**/
    private void initpermissions() {
        // Below API 23 this goes straight to initView, so location start-up in delayEntryPage is
        // skipped on those versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mPermissionList.clear();//清空没有通过的权限
            //逐个判断你要的权限是否已经通过
            for (int i = 0; i < permissions.length; i++) {
                if (ContextCompat.checkSelfPermission(mContext, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                    mPermissionList.add(permissions[i]);//添加还未授予的权限
                }
            }
            //申请权限
            if (mPermissionList.isEmpty()) {
                //说明权限都已经通过，可以做你想做的事情去
                delayEntryPage();
            } else {
                //申请权限，这个方法是请求授权，最终的结果需要看用户的选择，因此重写这个Activity的回调函数
                ActivityCompat.requestPermissions(this, mPermissionList.toArray(new String[mPermissionList.size()]), 1);//请求权限方法
            }
        } else {
            //这个说的是6.0以下（不包括6.0），在安装的时候已经授权了。
            initView();
        }
    }

    /**
     * 进入入口页面，有定位权限时开始定位
     */
    private void delayEntryPage() {
        // initView runs first so the countdown starts whatever happens with location; location
        // starts only if PermissionUtil.checkPermission accepts both location permissions.
        initView();
        String[] permissions={"android.permission.ACCESS_COARSE_LOCATION","android.permission.ACCESS_FINE_LOCATION"};
        if(PermissionUtil.checkPermission(this,permissions)) {
            GaoDeLocationUtil.GaoDeLocation(getApplicationContext(),true);
        }
    }

    /**读取启动链接中的邀请id**/
    private void register() {
        // Called from onCreate and again from onRestart, so the invite id is re-read from the
        // activity's current intent each time.
        Intent intent = getIntent();
        if (intent != null) {
            Uri uri = intent.getData();
            if (uri != null) {
                try {
                    // String concatenation turns a missing id parameter into the text "null"
                    // rather than a null reference; any exception resets inviteId to an empty
                    // string.
                    ConfigurationUtil.inviteId = "" + uri.getQueryParameter("id");
                } catch (Exception e) {
                    e.printStackTrace();
                    ConfigurationUtil.inviteId ="";
                }
            }
        }
    }

    /**初始化布局控件**/
    private void initView() {
        iv_pic = (ImageView) findViewById(R.id.iv_pic);
        btn_pass = (TextView) findViewById(R.id.btn_pass);
        btn_pass.setOnClickListener(this);
        iv_pic.setOnClickListener(this);
        // Copies the saved token, user id and role, which default to empty strings and 0, into
        // ConfigurationUtil so that later screens read them from there.
        String token = (String) SharedPreferencesUtil.getParam(context, ConfigurationUtil.signKey, "");
        String userid = (String) SharedPreferencesUtil.getParam(context, ConfigurationUtil.useridKey, "");
        int role=(int)SharedPreferencesUtil.getParam(mContext,ConfigurationUtil.roleKey,0);
        ConfigurationUtil.role=role;
        ConfigurationUtil.sign=token;
        ConfigurationUtil.userid=userid;
        ConfigurationUtil.versionname = PackageManagerUtil.getVersionName(mContext);
        // Ticks once a second; onFinish runs once after countDownTime and navigates unless the
        // user has already left.
        cdTimer = new CountDownTimer(countDownTime, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                btn_pass.setText("跳过 "  + millisUntilFinished / 1000 + "s");
            }
            @Override
            public void onFinish() {
                cdTimer.cancel();
                if (!isIntent) {
                    isIntent=false;
                    jumpToLoginActivity();
                }
            }
        };
        cdTimer.start();

        // This runs on the main thread before any timer callback can fire, so jumpToLoginActivity
        // always sees the stored value.
        stusum =(int)SharedPreferencesUtil.getParam(mContext,ConfigurationUtil.stusumKey,-1);
        /**请求网络获取 数据**/
        getChangeData();
    }

    public void getChangeData(){
        // Passes this activity as the callback, so the response comes back through success, failed
        // or cancel.
        XUtilsUtil.get("https://webapi.example/api/AdventInfo/StartUpImg", null, this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_pass:
                isIntent=true;
                // Cancelling here stops onFinish from also calling jumpToLoginActivity.
                cdTimer.cancel();
                jumpToLoginActivity();
                break;
            case R.id.iv_pic:
                // Taps do nothing until a banner with a non-empty href has been loaded.
                if(splashBannerBean!=null&&!TextUtils.isEmpty(splashBannerBean.getHref())){
                    isIntent=true;
                    // Starts MainActivity and then WebViewActivity on top of it, so closing the
                    // web page returns to the main screen; this path does not clear any session
                    // values.
                    intent =new Intent(this,MainActivity.class);
                    startActivity(intent);
                    intent = new Intent(this, WebViewActivity.class);
                    intent.putExtra("href",splashBannerBean.getHref());
                    startActivity(intent);
                    finish();
                }
                break;
        }
    }

    /**
     * 跳转到主UI
     **/
    private void jumpToLoginActivity() {
        // A launch that carries a data URI goes straight to MainActivity; otherwise JMLink's
        // checkYYB decides. On either path a stusum of zero or less, including the -1 default,
        // wipes the saved token and user id in preferences and in ConfigurationUtil before
        // MainActivity opens.
        if(getIntent().getData()!=null){
            if(stusum<=0){
                SharedPreferencesUtil.setParam(mContext,ConfigurationUtil.signKey,"");
                SharedPreferencesUtil.setParam(mContext,ConfigurationUtil.useridKey,"");
                ConfigurationUtil.sign="";
                ConfigurationUtil.userid="";
            }
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }else{
            // onSuccess only closes the splash without starting MainActivity; onFailed behaves
            // like the data-URI branch above.
            JMLinkAPI.getInstance().checkYYB(new YYBCallback() {
                @Override
                public void onFailed() {
                    if(stusum<=0){
                        SharedPreferencesUtil.setParam(mContext,ConfigurationUtil.signKey,"");
                        SharedPreferencesUtil.setParam(mContext,ConfigurationUtil.useridKey,"");
                        ConfigurationUtil.sign="";
                        ConfigurationUtil.userid="";
                    }
                    Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                }
                @Override
                public void onSuccess() {
                    finish();
                }
            });
        }
    }

    @Override
    public void success(String result) {
        try {
            // Example: {"status":0,"banner":{...}} fills splashBannerBean and loads its image. Any
            // other status, or a missing banner, leaves the splash picture unchanged. Parse errors
            // are caught and printed, so a bad response never stops the countdown.
            JSONObject jobj=JSON.parseObject(result);
            if(jobj.containsKey("status")){
                int status=jobj.getIntValue("status");
                if(status==0){
                    if(jobj.containsKey("banner")){
                        splashBannerBean=JSON.parseObject(jobj.getString("banner"),SplashBannerBean.class);
                    }
                    if(splashBannerBean!=null){
                        setViewData();
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void setViewData() {
        // Shows a white placeholder while loading, centre-crops the image to fill iv_pic, and
        // applies GlideRoundTransform with 0 as its argument.
        RequestOptions options=new RequestOptions().placeholder(R.color.whiteFFFFFF).centerCrop().transform(new GlideRoundTransform(mContext, 0));
        Glide.with(mContext)
                .asDrawable()
                .load(splashBannerBean.getImage())
                .apply(options)
                .into(iv_pic);
    }

    /**
     * Network failures and cancellation are ignored; the countdown still navigates on its own.
     */
    @Override
    public void failed(String... message) {

    }

    @Override
    public void cancel(Callback.CancelledException cex) {

    }

    /**
     * Filled by initpermissions with the permissions that are not yet granted; judgePermission
     * requests the same list again.
     */
    List<String> mPermissionList = new ArrayList<>();
    /**
     * Set to false when a denied permission has no rationale to show, which Android reports after
     * the user chooses not to be asked again.
     */
    boolean mShowRequestPermission = true;//用户是否禁止权限

    //请求权限结果，对应上面的请求。
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 1, the code used by initpermissions and judgePermission, is handled;
        // delayEntryPage runs whether or not the permissions were granted.
        if (requestCode == 1) {
            for (int i = 0; i < grantResults.length; i++) {
                //如果没有通过
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    boolean showRequestPermission = ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i]);

                    if (!showRequestPermission) {
                        mShowRequestPermission = false;
                    }
                }
            }
            //跳转入口页面
            delayEntryPage();
        }
    }

    private void judgePermission() {
        ActivityCompat.requestPermissions(this, mPermissionList.toArray(new String[mPermissionList.size()]), 1);//请求权限方法
    }


    /**初始化极光推送**/
    private void initJPush() {
        // Sets one alias and one tag, both "honor", and logs the result: 0 means success and 6002
        // is reported as a timeout.
        Set<String> tags = new HashSet<>();
        tags.add("honor");
        JPushInterface.setAliasAndTags(this, "honor", tags, new TagAliasCallback() {
            @Override
            public void gotResult(int responseCode, String alias, Set<String> tags) {
                switch (responseCode) {
                    case 0:
                        Log.e("tag", "Set tag and alias success" + "极光推送别名设置成功");
                        break;
                    case 6002:
                        Log.e("tag", "Failed to set alias and tags due to timeout. Try again after 60s." + "极光推送别名设置失败，60秒后重试");
                        break;
                    default:
                        Log.e("tag", "极光推送设置失败，Failed with errorCode = " + responseCode);
                        break;
                }
            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reads the invite id again when the activity returns from the stopped state.
        register();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // cdTimer is null if the screen is destroyed before initView ran, for example while the
        // permission dialog is still showing.
        if (cdTimer != null) {
            cdTimer.cancel();
        }
        unregister();
    }

    private void unregister() {
        // Removes the default handler and the router key registered by the class annotation.
        JMLinkAPI.getInstance().unregisterDefault();
        JMLinkAPI.getInstance().unregister("shengxuezhilusoft863");
    }
}
