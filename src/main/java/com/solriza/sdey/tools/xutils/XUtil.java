/*
 * Static helpers that send xUtils HTTP requests in several fixed shapes: GET or POST, with or
 * without a Bearer token, as query parameters, form parameters, a JSON string body or a multipart
 * file upload. They also cover asynchronous and blocking file download and a blocking POST. Each
 * method builds its own RequestParams, applies the shared timeout and, in several, the one-minute
 * cache age, then hands off to x.http(). Async ones return a Cancelable and report through the
 * callback. The token comes from saved OA data or the current user's info, decided by an isOA flag
 * where one exists.
 */
package com.solriza.sdey.tools.xutils;

import android.content.Context;

import com.solriza.sdey.tools.CLogger;
import com.solriza.sdey.tools.SPUtils;
import com.solriza.sdey.tools.Utils;
import com.solriza.sdey.ui.fragment.SquareFragment;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.task.PriorityExecutor;
import org.xutils.http.RequestParams;
import org.xutils.http.body.StringBody;
import org.xutils.x;

public class XUtil {

    /**
     * 数据缓存时间
     */
    private static int cacheTime = 1000 * 60;
    /**
     * 连接超时时间
     */
    private static int timeOut = 1000 * 60 * 6;
    /**
     * 下载使用的线程池
     */
    private static final PriorityExecutor downloadExecutor = new PriorityExecutor(2, true);

    /**
     * Values are cast to String, so a non-String value throws ClassCastException before any
     * request is sent.
     */
    public static <T> Callback.Cancelable Get(String url, Map<String, Object> map, Callback.CommonCallback<T> callback) {
        RequestParams params = new RequestParams(url);
        // 超时时间
        params.setConnectTimeout(timeOut);
        // 数据缓存时间
        params.setCacheMaxAge(cacheTime);
        if (map != null) {
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                params.addQueryStringParameter(entry.getKey(), (String) entry.getValue());
            }
        }
        return x.http().get(params, callback);
    }

    public static <T> Callback.Cancelable Get_NoSignature(String url, Map<String, Object> map, Callback.CommonCallback<T> callback) {
        // An exact match on this one URL sets SquareFragment.isNeedRefresh before sending; other
        // URLs leave the flag unchanged.
        if ("https://test.clinic-app.example/auth/AuthService/DocAuthorization.ashx".equals(url)) {
            SquareFragment.isNeedRefresh = true;
        }
        RequestParams params = new RequestParams(url);
        // 超时时间
        params.setConnectTimeout(timeOut);
        if (map != null) {
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                // Same String cast as in Get, but no cache age is set.
                params.addQueryStringParameter(entry.getKey(), (String) entry.getValue());
            }
        }
        return x.http().get(params, callback);
    }

    public static <T> Callback.Cancelable Get(String url, Context context, Map<String, Object> map, Callback.CommonCallback<T> callback, boolean isOA) {
        RequestParams params = new RequestParams(url);
        // 超时时间
        params.setConnectTimeout(timeOut);
        // 数据缓存时间
        params.setCacheMaxAge(cacheTime);
        // isOA picks the token saved under oa_access_token (empty string if absent) instead of the
        // current user's access token.
        params.addHeader(
                "Authorization",
                isOA ? "Bearer " + SPUtils.getSp("oa_access_token", "") : "Bearer " + Utils.getUserInfoBean().getAccess_token()
        );

        if (map != null) {
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                // Unlike the first Get, null values become empty strings and others use toString,
                // so any value type is accepted.
                params.addQueryStringParameter(entry.getKey(), entry.getValue() == null ? "" : entry.getValue().toString());
            }
        }

        return x.http().get(params, callback);
    }

    /**
     * 带Authorization请求头的Get请求
     */
    public static <T> Callback.Cancelable GetNoHeaderSha(String url, Map<String, Object> map, Callback.CommonCallback<T> callback, boolean isOA) {
        RequestParams params = new RequestParams(url);

        // 超时时间
        params.setConnectTimeout(timeOut);
        // 数据缓存时间
        params.setCacheMaxAge(cacheTime);

        // Same token choice as the Context overload of Get.
        params.addHeader(
                "Authorization",
                isOA ? "Bearer " + SPUtils.getSp("oa_access_token", "") : "Bearer " + Utils.getUserInfoBean().getAccess_token()
        );
        params.setBodyContent("application/x-www-form-urlencoded");

        if (map != null) {
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                params.addQueryStringParameter(entry.getKey(), entry.getValue() == null ? "" : entry.getValue().toString());
            }
        }
        CLogger.e("url = " + url);
        CLogger.e("params = " + params);

        return x.http().get(params, callback);
    }

    /**
     * 没有Token
     */
    public static <T> Callback.Cancelable Post_NoToken(String url, Map<String, Object> map, Callback.CommonCallback<T> callback) {
        RequestParams params = new RequestParams(url);

        // 超时时间
        params.setConnectTimeout(timeOut);
        // 数据缓存时间
        params.setCacheMaxAge(cacheTime);
        // 读取超时时间
        params.setReadTimeout(timeOut);

        if (map != null) {
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                // Values pass to addParameter as raw Objects, null included, so no String cast is
                // needed here.
                params.addParameter(entry.getKey(), entry.getValue());
            }
        }
        return x.http().post(params, callback);
    }

    /**
     * 没有接口签名，时间戳的请求
     */
    public static <T> Callback.Cancelable Post_NoSignature(String url, Map<String, Object> map, Callback.CommonCallback<T> callback) {
        RequestParams params = new RequestParams(url);
        // 超时时间
        params.setConnectTimeout(timeOut);
        if (map != null) {
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                params.addParameter(entry.getKey(), entry.getValue());
            }
        }
        return x.http().post(params, callback);
    }

    public static <T> Callback.Cancelable Post(String url, Context context, Map<String, Object> map, Callback.CommonCallback<T> callback) {
        RequestParams params = new RequestParams(url);
        // 超时时间
        params.setConnectTimeout(timeOut);
        // 数据缓存时间
        params.setCacheMaxAge(cacheTime);

        // Always the user's token; there is no OA choice in this method.
        params.addHeader(
                "Authorization",
                "Bearer " + Utils.getUserInfoBean().getAccess_token()
        );

        if (map != null) {
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                params.addParameter(entry.getKey(), entry.getValue());
            }
        }
        return x.http().post(params, callback);
    }

    public static <T> Callback.Cancelable PostJson(String url, Map<String, Object> map, Callback.CommonCallback<T> callback, boolean isOA) {
        RequestParams params = new RequestParams(url);
        // 超时时间
        params.setConnectTimeout(timeOut);
        // 数据缓存时间
        params.setCacheMaxAge(cacheTime);
        params.setBodyContent("application/json");

        params.addHeader(
                "Authorization",
                isOA ? "Bearer " + SPUtils.getSp("oa_access_token", "") : "Bearer " + Utils.getUserInfoBean().getAccess_token()
        );

        if (map != null) {
            // Each entry replaces the request body, so keys are never sent and only the value
            // visited last ends up as the body; with a single entry, that value's toString is the
            // whole body, and a null value throws NullPointerException.
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                StringBody stringBody = null;
                try {
                    stringBody = new StringBody(entry.getValue().toString(), null);
                    params.setRequestBody(stringBody);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }
        return x.http().post(params, callback);
    }

    /**
     * 上传文件
     *
     * @param url      地址
     * @param map      添加参数
     * @param file     文件
     * @param callback 回调
     */
    public static <T> Callback.Cancelable uploadFile(String url, Map<String, Object> map, File file, Callback.CommonCallback<T> callback) {
        RequestParams params = new RequestParams(url);
        // 超时时间
        params.setConnectTimeout(timeOut);
        params.addHeader(
                "Authorization",
                "Bearer " + Utils.getUserInfoBean().getAccess_token()
        );

        if (map != null) {
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                params.addParameter(entry.getKey(), entry.getValue());
            }
        }
        params.setMultipart(true);// 有上传文件时使用multipart表单, 否则上传原始文件流.
        // The file is sent as a multipart part named file, alongside the map entries added above.
        params.addBodyParameter(
                "file",
                file);
        return x.http().post(params, callback);
    }

    /**
     * 下载文件
     */
    public static <T> Callback.Cancelable DownLoadFile(String url, String path, Callback.CommonCallback<T> callback) {
        final RequestParams params = new RequestParams(url);
        // 超时时间
        params.setConnectTimeout(timeOut);
        // 数据缓存时间
        params.setCacheMaxAge(cacheTime);
        //不根据头信息自动命名文件
        params.setAutoRename(false);
        //允许快速取消
        params.setCancelFast(true);
        //下载时自动断点续传
        params.setAutoResume(true);
        //下载使用单独的线程池
        params.setExecutor(downloadExecutor);
        // With auto rename off, the response is written to exactly this path, and auto resume
        // continues an earlier partial download there.
        params.setSaveFilePath(path);

        return x.http().get(params, callback);
    }

    /**
     * 同步Post请求，不带Token
     */
    public static JSONObject postSyncNoToken(String url, Map<String, String> map) throws Throwable {
        RequestParams params = new RequestParams(url);
        params.setConnectTimeout(timeOut);

        if (map != null) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                params.addParameter(entry.getKey(), entry.getValue());
            }
        }

        // Blocks the calling thread until the response arrives and parses it into a JSONObject;
        // any failure is thrown to the caller as Throwable.
        return x.http().postSync(params, JSONObject.class);
    }

    public static File downLoadFileSyncNoToken(String url, String savePath) throws Throwable {
        RequestParams params = new RequestParams(url);
        params.setConnectTimeout(timeOut);
        params.setAutoResume(true);
        params.setSaveFilePath(savePath);
        // Blocks until the file is saved to savePath and returns it; failures are thrown, and an
        // earlier partial download is resumed.
        return x.http().getSync(params, File.class);
    }
}
