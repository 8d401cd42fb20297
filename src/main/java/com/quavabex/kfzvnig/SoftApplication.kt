/*
 * Runs once per process as the Android Application. It starts the analytics, sharing, crash, link,
 * web-view, location and update SDKs in a fixed order, builds the xUtils database config and
 * styles the dialogs. Its companion object holds process-wide mutable state that other screens
 * read and write directly: coordinates, the POI name LiveData, the file path, the HTML URLs, the
 * school section and the shared DaoConfig. The singleton comes from a lateinit holder, so
 * `instance` is usable only after onCreate has assigned it.
 */
package com.quavabex.kfzvnig

import android.app.Application
import android.os.Environment
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import cn.jiguang.analytics.android.api.JAnalyticsInterface
import cn.jiguang.jmlinksdk.api.JMLinkAPI
import cn.jiguang.verifysdk.api.JVerificationInterface
import com.kongzue.dialog.util.DialogSettings
import com.kongzue.dialog.util.TextInfo
import com.quavabex.kfzvnig.db.DBManager
import com.quavabex.kfzvnig.home.bean.HtmlUrl
import com.quavabex.kfzvnig.utils.ConfigurationUtil
import com.quavabex.kfzvnig.utils.GaoDeLocationUtil
import com.quavabex.kfzvnig.utils.UpdateAppHttpUtil
import com.tencent.bugly.crashreport.CrashReport
import com.tencent.smtt.sdk.QbSdk
import com.umeng.commonsdk.UMConfigure
import com.umeng.socialize.PlatformConfig
import com.umeng.socialize.UMShareAPI
import com.xuexiang.xupdate.XUpdate
import com.xuexiang.xupdate.listener.OnUpdateFailureListener
import java.io.File
import org.xutils.DbManager
import org.xutils.x

class SoftApplication:Application() {


    /**
     * Startup order: super.onCreate runs first, and the dialog colours are read through this
     * context only after that. PackageFile stays "" until onCreate sets it below.
     */
    override fun onCreate() {
        super.onCreate()
        // This is assigned before any SDK call, so code reached from those calls can read
        // SoftApplication.instance; reading it earlier throws, because the holder field is
        // lateinit.
        SoftApplicationHolder.instance = this
        //UM
        UMShareAPI.get(this);
        UMConfigure.setLogEnabled(true);
        UMConfigure.init(this, "YOUR_UMENG_APPKEY", "umeng", UMConfigure.DEVICE_TYPE_PHONE, "");
        PlatformConfig.setWeixin("YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET");

        x.Ext.init(this)
        x.Ext.setDebug(org.xutils.BuildConfig.DEBUG)

        CrashReport.initCrashReport(getApplicationContext())

        JVerificationInterface.init(this)
        JAnalyticsInterface.init(this)
        JVerificationInterface.setDebugMode(false)

        JMLinkAPI.getInstance().init(getApplicationContext());
        JMLinkAPI.getInstance().registerWithAnnotation();

        QbSdk.initX5Environment(getApplicationContext(), null)

        // The config is built eagerly here; getDbConfig repeats this build whenever the shared
        // daoConfig is still null.
        dbinit()
        GaoDeLocationUtil.GaoDeLocation(this, false)
        initDialog()

        // The result is BaseFilePath + packageName + "/File/". With a BaseFilePath of "/sdcard/",
        // this gives "/sdcard/com.quavabex.kfzvnig/File/".
        PackageFile = ConfigurationUtil.BaseFilePath + packageName + File.separator + "File" + File.separator
        // Updates are checked over Wi-Fi only, with GET requests and the extra parameter type=1,
        // and are not checked automatically. The empty failure listener means update errors
        // trigger nothing here, and UpdateAppHttpUtil carries out the HTTP calls.
        XUpdate.get().debug(true).isWifiOnly(true).isGet(true).isAutoMode(false)
                .param("type", 1)
                .setOnUpdateFailureListener(OnUpdateFailureListener { })
                .supportSilentInstall(true)
                .setIUpdateHttpService(UpdateAppHttpUtil())
                .init(this)

    }

    /**
     * daoConfig lives in the companion, so every caller shares one config, and this call rebuilds
     * it on demand when it is still null.
     */
    fun getDbConfig(): DbManager.DaoConfig? {
        if (daoConfig == null) {
            dbinit()
        }
        return daoConfig
    }

    private fun dbinit() {
        // DBManager's database, in the external storage that /sdcard names
        daoConfig = DBManager().daoConfig.setDbDir(Environment.getExternalStorageDirectory())
    }


    private object SoftApplicationHolder {
        lateinit var instance: SoftApplication
    }


    /**
     * 设置Dialog的样式主题
     */
    private fun initDialog() {
        // All DialogSettings fields are static and global, so these values apply to every dialog
        // in the app.
        DialogSettings.isUseBlur = false
        DialogSettings.modalDialog = false
        DialogSettings.style = DialogSettings.STYLE.STYLE_IOS
        DialogSettings.theme = DialogSettings.THEME.LIGHT
        DialogSettings.tipTheme = DialogSettings.THEME.DARK
        DialogSettings.titleTextInfo = TextInfo().setFontColor(ContextCompat.getColor(this, R.color.text_major))
        DialogSettings.contentTextInfo = TextInfo().setFontColor(ContextCompat.getColor(this, R.color.text_def))
        DialogSettings.buttonTextInfo = TextInfo().setFontColor(ContextCompat.getColor(this, R.color.text_def))
        DialogSettings.buttonPositiveTextInfo = TextInfo().setFontColor(ContextCompat.getColor(this, R.color.text_def))
        DialogSettings.menuTextInfo = TextInfo().setFontColor(ContextCompat.getColor(this, R.color.text_def))
        DialogSettings.cancelable = true
        DialogSettings.cancelableTipDialog = true
        DialogSettings.DEBUGMODE = false
        DialogSettings.blurAlpha = 210
        // init is called last, after every setting above has been assigned.
        DialogSettings.init()
    }
    /**
     * Plain mutable statics with no synchronization; any thread or screen can overwrite them.
     */
    companion object {
        @JvmField
        var Latitude: Double = 0.0 //纬度
        @JvmField
        var Longitude: Double = 0.0 //经度
        @JvmStatic
        val instance: SoftApplication
            get() = SoftApplicationHolder.instance
        var daoConfig: DbManager.DaoConfig? = null
        @JvmField
        var PoiName=MutableLiveData<String>().apply { value="" }
        @JvmField
        var PackageFile: String = ""
        @JvmField
        var mHtmlUrl: HtmlUrl = HtmlUrl()
        @JvmField
        var schoolsection = -1

    }

}
