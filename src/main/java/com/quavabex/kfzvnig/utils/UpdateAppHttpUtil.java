/*
 * Adapts XUpdate's HTTP hook to xUtils. XUpdate calls asyncGet or asyncPost with a url and
 * parameters, the url is passed through ConfigurationUtil.toServer, and UpdateCallback hands
 * xUtils' outcome back to XUpdate's callback. Success passes on the raw response string, while
 * errors and cancellations both arrive as onError.
 */
package com.quavabex.kfzvnig.utils;

import com.xuexiang.xupdate.proxy.IUpdateHttpService;

import java.util.Map;

import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * XUpdate 检查更新用的网络请求，经 xUtils 发送
 */
public class UpdateAppHttpUtil implements IUpdateHttpService {
    @Override
    public void asyncGet(String url, Map<String, Object> params, final IUpdateHttpService.Callback callBack) {
        RequestParams requestParams = new RequestParams(ConfigurationUtil.toServer(url));
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            // Values are sent as text, so a null value becomes "null".
            requestParams.addQueryStringParameter(entry.getKey(), String.valueOf(entry.getValue()));
        }
        x.http().get(requestParams, new UpdateCallback(callBack));
    }

    @Override
    public void asyncPost(String url, Map<String, Object> params, final IUpdateHttpService.Callback callBack) {
        RequestParams requestParams = new RequestParams(ConfigurationUtil.toServer(url));
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            // POST puts the same parameters in the body instead of the query string.
            requestParams.addBodyParameter(entry.getKey(), String.valueOf(entry.getValue()));
        }
        x.http().post(requestParams, new UpdateCallback(callBack));
    }

    /**
     * 把 xUtils 的结果交给 XUpdate（这里的 Callback 指 IUpdateHttpService.Callback，xUtils 的写全名）
     */
    private static class UpdateCallback implements org.xutils.common.Callback.CommonCallback<String> {
        private final IUpdateHttpService.Callback callBack;

        UpdateCallback(IUpdateHttpService.Callback callBack) {
            this.callBack = callBack;
        }

        @Override
        public void onSuccess(String result) {
            callBack.onSuccess(result);
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            callBack.onError(ex);
        }

        @Override
        public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
            // A cancellation is forwarded as an error carrying the CancelledException.
            callBack.onError(cex);
        }

        /**
         * Nothing is done here, because every outcome was already forwarded by the methods above.
         */
        @Override
        public void onFinished() {
        }
    }
}
