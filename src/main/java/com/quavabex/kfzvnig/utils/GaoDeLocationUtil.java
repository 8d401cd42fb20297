/*
 * Runs one AMap location request and, on success, copies the fix into shared SoftApplication
 * fields and can also broadcast it. Each call creates its own client. The listener destroys that
 * client after its single callback, whether the result succeeded, failed or was null. isOPen only
 * asks the system LocationManager whether a GPS or network provider is enabled and starts no
 * request.
 */
package com.quavabex.kfzvnig.utils;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.util.Log;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.quavabex.kfzvnig.SoftApplication;

/**
 * 高德定位：定位一次，结果存入 SoftApplication 的 Latitude/Longitude/PoiName
 */
public class GaoDeLocationUtil {
    /**
     * 开始一次定位。成功后更新 SoftApplication.Latitude、Longitude、PoiName；
     * sendBroadcast 为 true 时再发送 ConfigurationUtil.actionGaoDeLocation 广播，extra "data" 为 AMapLocation
     */
    public static void GaoDeLocation(Context context, final boolean sendBroadcast) {
        // The application context is used because the client and the later broadcast can outlive
        // the caller, and this keeps them from holding on to an activity.
        final Context appContext = context.getApplicationContext();
        final AMapLocationClient client;
        try {
            client = new AMapLocationClient(appContext);
        } catch (Exception e) {
            // The SDK refuses to start (e.g. privacy consent not given); the position stays as it was.
            Log.e("GaoDeLocation", "定位启动失败: " + e.getMessage());
            return;
        }
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // Once-location mode delivers a single result, which is what lets the listener destroy the
        // client right after handling it.
        option.setOnceLocation(true);
        option.setNeedAddress(true);
        client.setLocationOption(option);
        client.setLocationListener(aMapLocation -> {
            // An error code of 0 means success; any other code leaves the stored position
            // unchanged and only logs the error.
            if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
                SoftApplication.Latitude = aMapLocation.getLatitude();
                SoftApplication.Longitude = aMapLocation.getLongitude();
                SoftApplication.PoiName.setValue(aMapLocation.getPoiName());
                if (sendBroadcast) {
                    Intent intent = new Intent(ConfigurationUtil.actionGaoDeLocation);
                    intent.putExtra("data", aMapLocation);
                    appContext.sendBroadcast(intent);
                }
            } else if (aMapLocation != null) {
                Log.e("GaoDeLocation", "定位失败 " + aMapLocation.getErrorCode() + ": " + aMapLocation.getErrorInfo());
            }
            // This runs on every callback path, releasing the per-call client so that repeated
            // calls do not leave clients running.
            client.onDestroy();
        });
        client.startLocation();
    }

    /**
     * 系统定位服务（GPS或网络定位）是否打开
     */
    public static boolean isOPen(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }
}
