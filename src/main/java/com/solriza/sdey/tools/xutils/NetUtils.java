/*
 * Builds and sends xUtils HTTP requests from settings gathered by the nested Builder: callers set
 * url, params, token use, OA flag and body type, call build(), then call post() or get() with a
 * callback. Each send creates fresh RequestParams through getRequestParams. That method adds the
 * parameters in the form chosen by requestType, then the Authorization and content headers, then
 * logs the settings. The instance keeps its settings after sending, so the same object can send
 * again.
 */
package com.solriza.sdey.tools.xutils;

import com.google.gson.Gson;
import com.solriza.sdey.tools.CLogger;
import com.solriza.sdey.tools.SPUtils;
import com.solriza.sdey.tools.Utils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.common.util.KeyValue;
import org.xutils.http.RequestParams;
import org.xutils.http.body.StringBody;
import org.xutils.http.body.UrlEncodedBody;
import org.xutils.x;

public class NetUtils {
    /**
     * 默认超时时间
     */
    private static final int DEFAULT_TIME_OUT = 1000 * 60;
    /**
     * 请求地址
     */
    private String url;
    /**
     * 请求参数
     */
    private Map<String, Object> params;
    /**
     * 是否是OA接口
     */
    private boolean isOA;
    /**
     * 签名标记（仅输出到日志）
     */
    private boolean sign;
    /**
     * 是否需要带Header
     */
    private boolean isToken;
    /**
     * 请求方式
     */
    private RequestType requestType;

    /**
     * json sends the params map as a Gson-encoded body, string puts each entry into the query
     * string, and urlencoded sends the entries as a form body; see addParams.
     */
    public enum RequestType {
        json, urlencoded, string
    }

    /**
     * Defaults are string encoding, the Authorization header on, the normal (non-OA) token, and
     * sign true.
     */
    public static class Builder {
        /**
         * 请求地址
         */
        private String url;
        /**
         * 请求参数
         */
        private Map<String, Object> params;
        /**
         * 是否是OA接口
         */
        private boolean isOA = false;
        /**
         * 签名标记（仅输出到日志）
         */
        private boolean sign = true;
        /**
         * 是否需要带Header
         */
        private boolean token = true;
        /**
         * 请求方式
         */
        private RequestType requestType = RequestType.string;

        public Builder() {
        }

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder params(Map<String, Object> params) {
            this.params = params;
            return this;
        }

        public Builder isOA(boolean isOA) {
            this.isOA = isOA;
            return this;
        }

        public Builder sign(boolean sign) {
            this.sign = sign;
            return this;
        }

        public Builder token(boolean token) {
            this.token = token;
            return this;
        }

        /**
         * The argument is not stored; JSON encoding is picked only through
         * requestType(RequestType.json).
         */
        public Builder json(boolean json) {
            return this;
        }

        public Builder requestType(RequestType requestType) {
            this.requestType = requestType;
            return this;
        }

        /**
         * The params map is kept by reference, not copied, and is read only when post or get runs,
         * so changes made to it before then are sent.
         */
        public NetUtils build() {
            NetUtils netUtils = new NetUtils();
            netUtils.url = url;
            netUtils.params = params;
            netUtils.isOA = isOA;
            netUtils.sign = sign;
            netUtils.isToken = token;
            netUtils.requestType = requestType;
            return netUtils;
        }
    }

    /**
     * Returns the xUtils handle that can cancel the request; results reach callBack.
     */
    public <T> Callback.Cancelable post(Callback.CommonCallback<T> callBack) {
        return x.http().post(getRequestParams(), callBack);
    }

    public <T> Callback.Cancelable get(Callback.CommonCallback<T> callBack) {
        return x.http().get(getRequestParams(), callBack);
    }

    private RequestParams getRequestParams() {
        RequestParams params = new RequestParams(url);
        // 超时时间
        params.setConnectTimeout(DEFAULT_TIME_OUT);
        // 设置读取超时
        params.setReadTimeout(DEFAULT_TIME_OUT);
        // 添加请求参数
        addParams(params);
        // 添加请求头
        addHeader(params);
        CLogger.d("url = " + url);
        CLogger.d("请求参数 = " + this.params);
        CLogger.d("是否OA = " + isOA);
        CLogger.d("是否签名 = " + sign);
        CLogger.d("请求类型 = " + requestType);
        return params;
    }

    /**
     * 添加请求头部分参数
     */
    private void addHeader(RequestParams params) {
        if (isToken) {
            // OA requests take the token saved under oa_access_token, falling back to an empty
            // string, so a missing token yields just "Bearer "; other requests use the logged-in
            // user's access token.
            params.addHeader("Authorization", isOA ? "Bearer " + SPUtils.getSp("oa_access_token", "") : "Bearer " + Utils.getUserInfoBean().getAccess_token());
        }
        // Content-Type is set only for json; the other two types leave it to xUtils.
        if (requestType == RequestType.json) {
            params.setAsJsonContent(true);
            params.addHeader("Content-Type", "application/json");
        }
    }

    /**
     * 把参数添加到请求里面
     */
    private void addParams(RequestParams params) {
        StringBody stringBody = null;
        // With a null map nothing is added, so a json request goes out without a body and a string
        // request without query parameters.
        if (this.params != null) {
            switch (requestType) {
                case json:
                    try {
                        String jsonStr = new Gson().toJson(this.params);
                        stringBody = new StringBody(jsonStr, null);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    // If StringBody construction throws, stringBody is still null here and that
                    // null is set as the body.
                    params.setRequestBody(stringBody);
                    break;
                case string:
                    for (Map.Entry<String, Object> entry : this.params.entrySet()) {
                        // Null values are sent as empty strings and others via toString; e.g.
                        // {a=1, b=null} becomes a=1&b= in the query.
                        params.addQueryStringParameter(entry.getKey(), entry.getValue() == null ? "" : entry.getValue().toString());
                    }
                    break;
                case urlencoded:
                    List<KeyValue> urls = new ArrayList<KeyValue>();
                    for (Map.Entry<String, Object> entry : this.params.entrySet()) {
                        // Unlike the string case, values go in unchanged as Objects, null
                        // included.
                        KeyValue kv = new KeyValue(entry.getKey(), entry.getValue());
                        urls.add(kv);
                    }
                    try {
                        params.setRequestBody(new UrlEncodedBody(urls, null));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }
}
