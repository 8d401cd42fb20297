/*
 * Wraps xUtils HTTP calls so that each request goes to ConfigurationUtil.toServer(url) and reports
 * its outcome through a GetDataCallback. get sends query parameters and post sends a UTF-8 form
 * body. Both carry the static ConfigurationUtil.sign and versionname as headers. On a response,
 * both parse the body as JSON: status 2 clears the saved and in-memory sign and userid, posts
 * false on "login_statue" and opens LoginActivity, while any other status goes to success() and
 * may post a CollectInfo on "collect_update". uplodFile sends multipart files and passes the raw
 * body straight to success().
 */
package com.quavabex.kfzvnig.utils;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.quavabex.kfzvnig.home.bean.CollectInfo;
import com.quavabex.kfzvnig.login.LoginActivity;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.common.util.KeyValue;
import org.xutils.http.RequestParams;
import org.xutils.http.body.UrlEncodedBody;
import org.xutils.x;

public class XUtilsUtil
{

    /*-- 调用本类方法通用传入 GetDataCallback 接口--*/
    public interface GetDataCallback
    {
        public void success(String result);

        /**
         * Every call in this class passes no arguments, so msg arrives as an empty array and
         * carries no error text.
         */
        public void failed(String... msg);

        /**
         * Only post and uplodFile forward cancellation here; get never calls it.
         */
        public void cancel(Callback.CancelledException e);
    }

    /**
     * Unlike post, this method calls callback without a null check, so callback must be non-null.
     * A null parms sends no query parameters.
     */
    public static void get(final String url, Map<String, ?> parms, final GetDataCallback callback)
    {
        // These are substring matches anywhere in the URL. When LoginUtil reports no login, the
        // method returns before any request, and the callback is never called, so a caller waiting
        // on it gets no result at all.
        if (url.contains("/api/Collection/DeleteCollection")||url.contains("/api/Collection/DeleteCotecio")||url.contains("/api/Comment/CommentRepot")||url.contains("/api/Comment/GetMyQuestion"))
        {
            if (!LoginUtil.isLogin(AppManager.getAppManager().currentActivity()))
            {
                return;
            }
        }

        RequestParams params = new RequestParams(ConfigurationUtil.toServer(url));
        params.addHeader("Authorization", ConfigurationUtil.sign);
        params.addHeader("AndroidVersion", ConfigurationUtil.versionname);
        if (parms != null)
        {
            for (String key : parms.keySet())
            {
                params.addParameter(key, parms.get(key));
            }
        }

        // 发送请求
        x.http().get(params, new Callback.CommonCallback<String>()
        {
            @Override
            public void onSuccess(String result)
            {

                if (result != null)
                {
                    boolean answered = false;
                    try
                    {
                        // fastjson's getIntValue gives 0 for a missing status. So {"status":2}
                        // triggers the logout path, while {"status":1} or {} goes to success().
                        if (JSON.parseObject(result).getIntValue("status") == 2)
                        {
                            // On status 2 the callback gets neither success() nor failed(). The
                            // persisted and static sign and userid are wiped before the broadcast
                            // and the login screen, so later requests send an empty Authorization
                            // header.
                            SharedPreferencesUtil.setParam(AppManager.getAppManager().currentActivity(), ConfigurationUtil.signKey, "");
                            SharedPreferencesUtil.setParam(AppManager.getAppManager().currentActivity(), ConfigurationUtil.useridKey, "");
                            ConfigurationUtil.sign = "";
                            ConfigurationUtil.userid = "";
                            LiveDataBus.get().with("login_statue", Boolean.class).postValue(false);

                            LoginActivity.openActivity(AppManager.getAppManager().currentActivity(), 0);
                        }
                        else
                        {
                            answered = true;
                            callback.success(result);
                            // This is matched with endsWith() on the path, so only the bare URL posts an update.
                            // parms must then be non-null and hold contentid. 0 marks the item
                            // removed and 1 marks it added.
                            if (url.endsWith("/api/Collection/DeleteCollection"))
                            {
                                LiveDataBus.get().with("collect_update", CollectInfo.class).postValue(new CollectInfo(parms.get("contentid").toString(), 0));
                            }
                            else if (url.endsWith("/api/Collection/AddCollection"))
                            {
                                LiveDataBus.get().with("collect_update", CollectInfo.class).postValue(new CollectInfo(parms.get("contentid").toString(), 1));
                            }
                        }
                    }
                    catch (JSONException e)
                    {
                        // A body that does not parse as a JSON object is logged and reported
                        // through failed(). A JSONException thrown from success() is only logged.
                        e.printStackTrace();
                        if (!answered)
                        {
                            callback.failed();
                        }
                    }

                }
            }


            @Override
            public void onError(Throwable ex, boolean isOnCallback)
            {
                // The Throwable is dropped, and every transport or server error reaches the caller
                // as a bare failed().
                callback.failed();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex)
            {
            }

            @Override
            public void onFinished()
            {
            }
        });
    }

    /**
     * callback may be null here, since every use of it is checked. A null parms sends no body. For
     * the add and delete collection endpoints, parms must be non-null, because the success path
     * iterates it.
     */
    public static void post(final String url, final List<KeyValue> parms, final GetDataCallback callback)
    {
        if (url.contains("/api/Collection/DeleteCollection")||url.contains("/api/Collection/DeleteCotecio")||url.contains("/api/Comment/CommentRepot")||url.contains("/api/Comment/GetMyQuestion"))
        {
            if (!LoginUtil.isLogin(AppManager.getAppManager().currentActivity()))
            {
                return;
            }
        }
        RequestParams params = new RequestParams(ConfigurationUtil.toServer(url));
        // A 30-second connect timeout is set only for post; get and uplodFile keep the library
        // default.
        params.setConnectTimeout(30000);
        params.addHeader("Authorization", ConfigurationUtil.sign);
        params.addHeader("AndroidVersion", ConfigurationUtil.versionname);

        if (parms != null)
        {
            try
            {
                params.setRequestBody(new UrlEncodedBody(parms, "utf-8"));
            }
            catch (IOException e)
            {
                // If the body cannot be built, the error is only logged and the request is still
                // sent without a body.
                e.printStackTrace();
            }

        }

        // 发送请求
        x.http().post(params, new Callback.CommonCallback<String>()
        {
            @Override
            public void onSuccess(String result)
            {
                // With a null callback the whole response is ignored, including the status-2
                // logout handling.
                if (callback != null)
                {
                    if (result != null)
                    {
                        boolean answered = false;
                        try
                        {
                            if (JSON.parseObject(result).getIntValue("status") == 2)
                            {
                                SharedPreferencesUtil.setParam(AppManager.getAppManager().currentActivity(), ConfigurationUtil.signKey, "");
                                SharedPreferencesUtil.setParam(AppManager.getAppManager().currentActivity(), ConfigurationUtil.useridKey, "");
                                ConfigurationUtil.sign = "";
                                ConfigurationUtil.userid = "";
                                LiveDataBus.get().with("login_statue", Boolean.class).postValue(false);

                                LoginActivity.openActivity(AppManager.getAppManager().currentActivity(), 0);
                            }
                            else
                            {
                                // This is the same answered guard as in get: a JSONException
                                // thrown by the caller's success() is logged, but failed() is not
                                // called after success().
                                answered = true;
                                callback.success(result);
                                if (url.endsWith("/api/Collection/DeleteCollection"))
                                {
                                    // The first KeyValue whose key is "contentid" wins, and its
                                    // value is sent as a string. If no such key is present,
                                    // nothing is posted. For example, [("contentid", 42)] posts
                                    // CollectInfo("42", 0).
                                    for (KeyValue keyValue : parms)
                                    {
                                        if (keyValue.key.equals("contentid"))
                                        {
                                            LiveDataBus.get().with("collect_update", CollectInfo.class).postValue(new CollectInfo(keyValue.value.toString(), 0));

                                            break;
                                        }

                                    }

                                }
                                else if (url.endsWith("/api/Collection/AddCollection"))
                                {
                                    for (KeyValue keyValue : parms)
                                    {
                                        if (keyValue.key.equals("contentid"))
                                        {
                                            LiveDataBus.get().with("collect_update", CollectInfo.class).postValue(new CollectInfo(keyValue.value.toString(), 1));
                                            break;
                                        }
                                    }

                                }
                            }

                        }
                        catch (JSONException e)
                        {
                            e.printStackTrace();
                            if (!answered)
                            {
                                callback.failed();
                            }
                        }

                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback)
            {
                if (callback != null)
                {
                    callback.failed();
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex)
            {
                if (callback != null)
                {
                    // Cancellation is forwarded only here and in uplodFile, so the caller can tell
                    // an abort apart from a failure.
                    callback.cancel(cex);
                }
            }


            @Override
            public void onFinished()
            {
            }
        });

    }

    /**
     * Unlike get and post, this skips the login check, the Authorization and version headers, and
     * status handling. parms and callback must be non-null, because both are used unchecked.
     */
    public static void uplodFile(List<String> path_list, Map<String, Object> parms, final GetDataCallback callback)
    {
        RequestParams params = new RequestParams(ConfigurationUtil.toServer("https://webapi.edu-portal.example/api/Upload/UpLoadFiles"));
        params.setMultipart(true);
        // Each map value becomes a text body part through toString(), so a null value throws
        // before any request is made.
        for (String key : parms.keySet())
        {
            params.addBodyParameter(key, (parms.get(key)).toString());
        }
        for (int i = 0; i < path_list.size(); i++)
        {
            // Each path becomes its own part under the same name "filedata". Three paths give
            // three file parts, and an empty list sends only the text fields.
            params.addBodyParameter("filedata", new File(path_list.get(i)));
        }
        x.http().post(params, new Callback.CommonCallback<String>()
        {
            @Override
            public void onSuccess(String result)
            {

                callback.success(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback)
            {
                // String.valueOf turns a null message into the text "null" instead of throwing
                // inside the error handler.
                Log.e("error", String.valueOf(ex.getMessage()));
                callback.failed();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex)
            {
                callback.cancel(cex);
            }


            @Override
            public void onFinished()
            {

            }
        });
    }

}
