/*
 * Sends GET requests whose query string carries the map entries plus signing data added by
 * encrypt. The map is copied into the query first. Then encrypt serializes the same map to compact
 * JSON and AES-encrypts it. It hashes that ciphertext together with a day-dependent key and the
 * current time into the signature parameter; the ciphertext itself is not sent. Requests use a
 * one-minute connect timeout.
 */
package com.solriza.sdey.tools.xutils;

import com.solriza.sdey.base.QYiApplication;
import com.solriza.sdey.tools.AES;
import com.solriza.sdey.tools.CLogger;
import com.solriza.sdey.tools.DateUtils;
import com.solriza.sdey.tools.MD5;
import com.solriza.sdey.tools.Utils;

import java.util.Map;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class Network {

    private static final String TAG = "Network";

    //数据缓存时间
    private static int cacheTime = 1000 * 60;
    //连接超时时间
    private static int timeOut = 1000 * 60;

    private static void encrypt(RequestParams params, Map<String, Object> map, String url) {
        long timestamp = System.currentTimeMillis() / 1000;
        //添加签名
        if (map != null) {
            try {
                JSONObject jsonObject = new JSONObject();
                for (Map.Entry<String, Object> entry : map.entrySet()) {
                    jsonObject.put(entry.getKey(), entry.getValue());
                }

                // Every space, CR, LF and tab is removed, also inside string values, so the signed
                // text can differ from the values sent in the query.
                String paramString = jsonObject.toString().replaceAll(" ", "").replaceAll("\r", "").replaceAll("\n", "").replaceAll("\t", "");
                String result = AES.encrypt(paramString);
                String timePast = DateUtils.date("yyyyMMdd");
                String saltSource = "SIGN_SALT_PLACEHOLDER" + timePast;
                String saltMd5 = MD5.stringToMD5(saltSource);
                // The key is the first 8 characters, uppercased, of the MD5 of a fixed text plus
                // today's date, so it changes once per day.
                String secondkey = saltMd5.substring(0, 8).toUpperCase();

                // Timestamp is in seconds, e.g. 1234567 ms gives 1234; the hash input is
                // ciphertext, then key, then timestamp.
                String signature = SHA.shaEncode(result + secondkey + timestamp);
                params.addQueryStringParameter("timestamp", timestamp + "");
                params.addQueryStringParameter("signature", signature);

                params.addQueryStringParameter("appsource", "ANDROID");
                params.addQueryStringParameter("nativeversion", Utils.getAppVersionName(QYiApplication.getContext()));

                CLogger.e(TAG, "x.http(get) url = " + url);
                CLogger.e(TAG, "x.http(get) map = " + map.toString());
                CLogger.e(TAG, "x.http(get) timestamp = " + timestamp);
                CLogger.e(TAG, "x.http(get) queryStringParams = " + params.getQueryStringParams());
            } catch (Exception e) {
                CLogger.e(e);
            }
        }
    }

    public static <T> Callback.Cancelable get(String url, Map<String, Object> map, Callback.CommonCallback<T> callback) {
        RequestParams params = new RequestParams(url);
        params.setConnectTimeout(timeOut);
        // A null map adds nothing here and makes encrypt skip signing, so the request carries no
        // timestamp or signature; null values are left out of the query.
        if (map != null) {
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                if (entry.getValue() != null) {
                    params.addQueryStringParameter(entry.getKey(), entry.getValue().toString());
                }
            }
        }
        encrypt(params, map, url);

        CLogger.e(TAG, "params = " + params);
        return x.http().get(params, callback);
    }
}
