package com.solriza.sdey.entity;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.lang.reflect.Type;

import org.xutils.http.annotation.HttpResponse;
import org.xutils.http.app.ResponseParser;
import org.xutils.http.request.UriRequest;

/**
 * The envelope most services answer with: {"errorcode":"00000000","message":"...","data":...}.
 * Beans that extend it, or that name {@link JsonResponseParser} in their xUtils
 * {@code @HttpResponse}, are read from that JSON text. xUtils callbacks typed BaseEntity itself
 * (e.g. {@code CommonCallback<BaseEntity<Boolean>>}) use the parser through the annotation here.
 */
@HttpResponse(parser = BaseEntity.JsonResponseParser.class)
public class BaseEntity<T> {

    /** Success only when this equals {@link #SUCCESS_CODE}. */
    public static final String SUCCESS_CODE = "00000000";

    @SerializedName("errorcode")
    private String errorcode;
    @SerializedName("message")
    private String message;
    @SerializedName("data")
    private T data;

    /** True only for errorcode "00000000"; a missing errorcode is a failure. */
    public boolean success() {
        return SUCCESS_CODE.equals(errorcode);
    }

    public String getErrorcode() {
        return errorcode;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }

    /**
     * xUtils loads the body as text (the String type argument picks its string loader) and this
     * parser turns it into the callback's declared type, generic arguments included.
     */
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
