// Stand-in for XUpdate 1.x: asks the IUpdateHttpService for the update answer, parses it with the
// IUpdateParser and shows a prompt when there is a newer version. Nothing is downloaded here.
package com.xuexiang.xupdate;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.xuexiang.xupdate.entity.UpdateEntity;
import com.xuexiang.xupdate.entity.UpdateError;
import com.xuexiang.xupdate.listener.OnUpdateFailureListener;
import com.xuexiang.xupdate.proxy.IUpdateHttpService;
import com.xuexiang.xupdate.proxy.IUpdateParser;

import java.util.LinkedHashMap;
import java.util.Map;

public class XUpdate {
    private static final XUpdate INSTANCE = new XUpdate();
    private boolean debug, wifiOnly, get = true;
    private final Map<String, Object> params = new LinkedHashMap<>();
    private OnUpdateFailureListener failureListener;
    private IUpdateHttpService httpService;

    public static XUpdate get() { return INSTANCE; }
    public XUpdate debug(boolean debug) { this.debug = debug; return this; }
    public XUpdate isWifiOnly(boolean wifiOnly) { this.wifiOnly = wifiOnly; return this; }
    public XUpdate isGet(boolean get) { this.get = get; return this; }
    /** Auto mode would download and install without asking; there is no download here. */
    public XUpdate isAutoMode(boolean autoMode) { return this; }
    public XUpdate param(String key, Object value) { params.put(key, value); return this; }
    public XUpdate setOnUpdateFailureListener(OnUpdateFailureListener listener) { failureListener = listener; return this; }
    /** Silent install needs a download, which this stand-in does not do. */
    public XUpdate supportSilentInstall(boolean silent) { return this; }
    public XUpdate setIUpdateHttpService(IUpdateHttpService service) { httpService = service; return this; }
    /**
     * Does nothing in this stub, unlike XUpdate, whose init keeps the application for later
     * checks.
     */
    public void init(Application application) { }

    public static Builder newBuild(Context context) { return new Builder(context); }

    void fail(UpdateError error) {
        if (debug) Log.e("XUpdate", error.getCode() + ": " + error.getMessage());
        if (failureListener != null) failureListener.onFailure(error);
    }

    public static class Builder {
        private final Context context;
        private String url;
        private final Map<String, Object> params = new LinkedHashMap<>(INSTANCE.params);
        private IUpdateParser parser;

        Builder(Context context) { this.context = context; }
        public Builder updateUrl(String url) { this.url = url; return this; }
        public Builder param(String key, Object value) { params.put(key, value); return this; }
        public Builder updateParser(IUpdateParser parser) { this.parser = parser; return this; }

        public void update() {
            XUpdate x = INSTANCE;
            if (x.wifiOnly && !onWifi()) {
                x.fail(new UpdateError(UpdateError.CHECK_NO_WIFI, "当前不是WiFi网络"));
                return;
            }
            IUpdateHttpService.Callback callback = new IUpdateHttpService.Callback() {
                @Override
                public void onSuccess(String result) {
                    UpdateEntity entity;
                    try {
                        entity = parser.parseJson(result);
                    } catch (Exception e) {
                        x.fail(new UpdateError(UpdateError.CHECK_PARSE, "解析更新信息失败: " + e.getMessage()));
                        return;
                    }
                    if (entity == null) x.fail(new UpdateError(UpdateError.CHECK_PARSE, "没有更新信息"));
                    else if (!entity.isHasUpdate()) x.fail(new UpdateError(UpdateError.CHECK_NO_NEW_VERSION, "已是最新版本"));
                    else prompt(entity);
                }

                @Override
                public void onError(Throwable error) {
                    x.fail(new UpdateError(UpdateError.CHECK_NET_REQUEST, "查询更新失败: " + error.getMessage()));
                }
            };
            if (x.get) x.httpService.asyncGet(url, params, callback);
            else x.httpService.asyncPost(url, params, callback);
        }

        private boolean onWifi() {
            NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
        }

        /** The prompt shows the new version and its content; "升级" only closes it (no download here). */
        private void prompt(UpdateEntity entity) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(context)
                    .setTitle("是否升级到" + entity.getVersionName() + "版本？")
                    .setMessage(entity.getUpdateContent())
                    .setCancelable(!entity.isForce())
                    .setPositiveButton("升级", null);
            if (!entity.isForce()) dialog.setNegativeButton("暂不升级", null);
            dialog.show();
        }
    }
}
