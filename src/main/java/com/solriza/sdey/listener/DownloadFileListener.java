package com.solriza.sdey.listener;

/**
 * 是否需要更新app
 */
public interface DownloadFileListener {

    /**
     * Progress is reported together with the apk path and source url.
     */
    void getProgress(int progress,String apkPath,String url);

    void getIsFinish();

}
