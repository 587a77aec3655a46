/*
 * Callback that receives either a typed success result or an error message with a status code and
 * response text, plus optional progress updates.
 */
package com.solriza.sdey.weight;

public abstract class CommonCallback<T> {

    /**
     * 成功的回调
     */
    public abstract void onSuccess(T t);

    /**
     * 进度回调
     */
    public void onProgress(Object param) {
    }

    /**
     * 错误的回调
     */
    public abstract void onError(String errMsg, int statusCode, String response);
}
