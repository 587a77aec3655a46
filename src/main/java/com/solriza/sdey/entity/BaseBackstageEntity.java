package com.solriza.sdey.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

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

    /** The same Gson parser as {@link BaseEntity.JsonResponseParser}, under the name these beans use. */
    public static class JsonResponseParser extends BaseEntity.JsonResponseParser {
    }
}
