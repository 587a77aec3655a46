/*
 * Adapts xUtils' CommonCallback so subclasses must supply success, error and finish handling,
 * while cancellation is ignored by default through an empty body.
 */
package com.solriza.sdey.tools.xutils;

import org.xutils.common.Callback;

public abstract class MyCallBack<ResultType> implements Callback.CommonCallback<ResultType> {
    @Override
    public abstract void onSuccess(ResultType result);

    @Override
    public abstract void onError(Throwable ex, boolean isOnCallback);

    @Override
    public void onCancelled(CancelledException cex) {
    }

    @Override
    public abstract void onFinished();
}
