/*
 * Reports one id and type pair to a fixed statistics endpoint through XUtilsUtil.get; the caller
 * gets nothing back.
 */
package com.quavabex.kfzvnig.utils;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import org.xutils.common.Callback;

public class AdventStatisticsUtil {

    /**
     * 写入导流量数据
     * @param id    导流量数据id
     * @param type  导流量数据类型
     */
    public static void statistics(String id, int type) {
        String url = "https://webapi.learning.example/api/AdventInfo/AdventStatistics";
        Map<String, Object> prams = new HashMap<>();
        prams.put("id", id);
        prams.put("type", type);
        XUtilsUtil.get(url, prams, new XUtilsUtil.GetDataCallback() {
            @Override
            public void success(String result) {
                // Only a successful response leaves a trace, as a debug log line; cancellation and
                // failure are ignored silently.
                Log.d("AdventStatistics",result);
            }

            @Override
            public void cancel(Callback.CancelledException cex) {

            }

            @Override
            public void failed(String... args) {

            }
        });
    }
}
