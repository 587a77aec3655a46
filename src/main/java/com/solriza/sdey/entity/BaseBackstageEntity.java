package com.solriza.sdey.entity;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.lang.reflect.Type;

import org.xutils.http.app.ResponseParser;
import org.xutils.http.request.UriRequest;

/**
 * The envelope of the back-office (nurse interface) services: {"code":200,"msg":"...","data":...}.
 * Callers judge it by {@link #success()} and show {@link #getMsg()} otherwise. Serializable
 * because some beans that extend it are passed in extras.
 */
public class BaseBackstageEntity<T> implements Serializable {

    /** Success only when code is this value. */
    public static final int SUCCESS_CODE = 200;

    @SerializedName("code")
    private int code = -1;
    @SerializedName("msg")
    private String msg;
    @SerializedName("data")
    private T data;

    /** True only for code 200; an answer without a code is a failure. */
    public boolean success() {
        return code == SUCCESS_CODE;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }

    /** Reads the body as text and parses it into the callback's declared type. */
    public static class JsonResponseParser implements ResponseParser<String> {

        @Override
        public void beforeRequest(UriRequest request) throws Throwable {
        }

        @Override
        public void afterRequest(UriRequest request) throws Throwable {
        }

        @Override
        public Object parse(Type resultType, Class<?> resultClass, String result) throws Throwable {
            return new Gson().fromJson(result, resultType);
        }
    }
}
