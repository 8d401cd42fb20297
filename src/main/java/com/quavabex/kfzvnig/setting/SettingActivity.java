/*
 * Runs the settings screen. It shows the cache size and the installed version, asks a remote
 * endpoint whether a newer version exists, and routes taps to profile, sharing, cache cleaning,
 * version check, about and logout. onCreate calls initData first, which fills the labels and opens
 * the database handle. getNewVersionCode then runs and may overwrite the version label and show
 * the red marker. The database handle opened in initData is what logout later uses to delete
 * CollageBean rows.
 */
package com.quavabex.kfzvnig.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.v3.MessageDialog;
import com.quavabex.kfzvnig.R;
import com.quavabex.kfzvnig.base.BaseActivity;
import com.quavabex.kfzvnig.collage.child_fragment.bean.CollageBean;
import com.quavabex.kfzvnig.jpush.JpushUtil;
import com.quavabex.kfzvnig.login.LoginActivity;
import com.quavabex.kfzvnig.main.MainActivity;
import com.quavabex.kfzvnig.utils.ConfigurationUtil;
import com.quavabex.kfzvnig.utils.DataClearUtil;
import com.quavabex.kfzvnig.utils.LiveDataBus;
import com.quavabex.kfzvnig.utils.LoginUtil;
import com.quavabex.kfzvnig.utils.PackageManagerUtil;
import com.quavabex.kfzvnig.utils.SharedPreferencesUtil;
import com.quavabex.kfzvnig.utils.XUtilsUtil;
import com.xuexiang.xupdate.XUpdate;
import com.xuexiang.xupdate.entity.UpdateEntity;
import com.xuexiang.xupdate.utils.UpdateUtils;

import org.json.JSONObject;
import org.xutils.DbManager;
import org.xutils.common.Callback;
import org.xutils.ex.DbException;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_setting)
public class SettingActivity extends BaseActivity implements XUtilsUtil.GetDataCallback {

    /**
     * Red dot beside the version row, made visible only when the server reports a version newer
     * than the installed one.
     */
    @ViewInject(R.id.iv_red)
    private ImageView iv_red;

    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.tv_clean)
    private TextView tv_clean;
    @ViewInject(R.id.tv_version_code)
    private TextView tv_version_code;

    /**
     * The activity itself, passed to the cache, preference and package helpers.
     */
    private Context mContext = this;
    // 需要用到的插件对象
    private DbManager db;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        // This check runs after initData, so the "V x" label set there can be replaced once the
        // server answer is parsed.
        getNewVersionCode();
    }

    private void getNewVersionCode() {
        XUpdate.newBuild(this)
                .updateUrl("https://webapi.example/api/UserInfo/EditionUpdate")
                .param("type", 1)
                .updateParser(json -> {
                    UpdateEntity updateEntity = null;
                    JSONObject jsonObject = new JSONObject(json);
                    if (jsonObject.optInt("status") == 0) {
                        JSONObject jsonModel = jsonObject.optJSONObject("model");
                        updateEntity = new UpdateEntity();
                        // Every "v" is stripped before the compare, so "v1.3.0" becomes "1.3.0"
                        // and is compared with the installed name. A positive result, as for 1.3.0
                        // against 1.2.0, means a newer version.
                        boolean isHasNewVersion = UpdateUtils.compareVersionName(jsonModel.optString("VersionNumber").replace("v", ""), UpdateUtils.getVersionName(SettingActivity.this)) > 0;
                        if (isHasNewVersion) {
                            tv_version_code.setText("发现新版本");
                            iv_red.setVisibility(View.VISIBLE);
                        } else {
                            iv_red.setVisibility(View.GONE);
                            tv_version_code.setText("V " + UpdateUtils.getVersionName(SettingActivity.this));
                        }
                    }
                    return updateEntity;
                }).update();
    }

    private void initData() {
        tv_title.setText(R.string.setting);
        // 获取数据库操作对象
        try {
            db = x.getDb(daoConfig);
        } catch (DbException e) {
            e.printStackTrace();
        }


        // Shows the size of the cache as the helper reports it.
        tv_clean.setText(DataClearUtil.getTotalCacheSize(mContext));
        tv_version_code.setText("V " + PackageManagerUtil.getVersionName(mContext));

    }


    @Event(R.id.iv_back)
    private void setBackOnClick(View view) {
        finish();
    }

    @Event(R.id.ll_person_info)
    private void setPersonInfoOnClick(View view) {
        // When isLogin returns false, no screen opens.
        if (!LoginUtil.isLogin(SettingActivity.this)) {
            return;
        }
        startActivity(new Intent(this, ChangeActivity.class));
    }

    @Event(R.id.ll_share)
    private void setShareOnClick(View view) {
        if (!LoginUtil.isLogin(SettingActivity.this)) {
            return;
        }
        startActivity(new Intent(this, InviteActivity.class));
    }

    @Event(R.id.ll_clean)
    private void setCleanOnClick(View view) {
        // Shows "0 M" first, then recomputes the real size after cleaning, so the label ends with
        // what the helper reports.
        tv_clean.setText("0 M");
        DataClearUtil.cleanAllCache(mContext);
        tv_clean.setText(DataClearUtil.getTotalCacheSize(mContext));
    }

    @Event(R.id.ll_version)
    private void setVersionOnClick(View view) {
        XUpdate.newBuild(this)
                .updateUrl("https://webapi.example/api/UserInfo/EditionUpdate")
                .param("type", 1)
                .updateParser(json -> {
                    UpdateEntity updateEntity = null;
                    JSONObject jsonObject = new JSONObject(json);
                    if (jsonObject.optInt("status") == 0) {
                        JSONObject jsonModel = jsonObject.optJSONObject("model");
                        updateEntity = new UpdateEntity();
                        boolean isHasNewVersion = UpdateUtils.compareVersionName(jsonModel.optString("VersionNumber").replace("v", ""), UpdateUtils.getVersionName(SettingActivity.this)) > 0;
                        if (isHasNewVersion) {
                            // The update is marked forced when forcedupdate equals 0, and it can
                            // never be ignored.
                            updateEntity.setHasUpdate(isHasNewVersion)
                                    .setForce(jsonModel.optInt("forcedupdate") == 0)
                                    .setIsIgnorable(false)
                                    .setVersionCode(11)
                                    .setVersionName(jsonModel.optString("VersionNumber"))
                                    .setUpdateContent(jsonModel.optString("content"))
                                    .setDownloadUrl(jsonModel.optString("website"));
                        } else {
                            // When the version is not newer, a toast is shown and the entity is
                            // returned with no update fields set.
                            JpushUtil.showToast("已是最新版本", getApplicationContext());
                        }
                    }
                    return updateEntity;
                }).update();

    }

    @Event(R.id.ll_about)
    private void setAboutOurOnClick(View view) {
        startActivity(new Intent(this, AboutOurActivity.class));
    }

    @Event(R.id.btn_quit)
    private void setQuitOnClick(View view) {

        MessageDialog.show(this, "提示", "退出之后将清空个人本地数据", "确定", "取消")
                .setOkButton(new OnDialogButtonClickListener() {
                    @Override
                    public boolean onClick(BaseDialog baseDialog, View v) {
                        // Clears sign and userid both in preferences and in the static
                        // ConfigurationUtil copies, so neither stored nor in-memory state keeps
                        // the old user.
                        SharedPreferencesUtil.setParam(mContext, ConfigurationUtil.signKey, "");
                        SharedPreferencesUtil.setParam(mContext, ConfigurationUtil.useridKey, "");
                        ConfigurationUtil.sign = "";
                        ConfigurationUtil.userid = "";
                        //发送退出登录标识
                        LiveDataBus.get().with("login_statue", Boolean.class).postValue(false);
                        try {
                            // Deletes every CollageBean row. A DbException is only printed, and
                            // the logout still goes on.
                            db.delete(CollageBean.class);
                        } catch (DbException e) {
                            e.printStackTrace();
                        }

                        // Brings up MainActivity at position 0 and then opens LoginActivity with
                        // 3, so the login screen ends up above the main screen.
                        Intent intent = new Intent(SettingActivity.this, MainActivity.class);
                        intent.putExtra("position", 0);
                        startActivity(intent);
                        LoginActivity.openActivity(SettingActivity.this, 3);
                        return false;
                    }
                });
    }


    @Override
    public void success(String result) {

    }

    @Override
    public void failed(String... msg) {

    }

    @Override
    public void cancel(Callback.CancelledException cex) {

    }
}
