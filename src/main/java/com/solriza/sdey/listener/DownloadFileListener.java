package com.solriza.sdey.listener;

/**
 * 是否需要更新app
 */
public interface DownloadFileListener {

    /**
     * Progress is reported together with the downloaded and total sizes.
     */
    void getProgress(int progress,String downloadedSize,String totalSize);

    void getIsFinish();

}
