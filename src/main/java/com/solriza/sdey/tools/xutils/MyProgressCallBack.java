/*
 * Same split as MyCallBack but for xUtils' ProgressCallback: success, error and finish stay
 * abstract, while cancel, waiting, start and loading progress default to doing nothing.
 */
package com.solriza.sdey.tools.xutils;

import org.xutils.common.Callback;

public abstract class MyProgressCallBack<ResultType> implements Callback.ProgressCallback<ResultType> {
    @Override
    public abstract void onSuccess(ResultType result);

    @Override
    public abstract void onError(Throwable ex, boolean isOnCallback);

    @Override
    public void onCancelled(CancelledException cex) {
    }

    @Override
    public abstract void onFinished();

    @Override
    public void onWaiting() {

    }

    @Override
    public void onStarted() {

    }

    @Override
    public void onLoading(long total, long current, boolean isDownloading) {

    }
}
