package com.solriza.sdey.tools.DownLoadUtil;

import java.io.File;

/**
 * 下载回调 of DownloadUtil, called on the downloading thread.
 */
public interface DownloadListener {
    void onStart();

    /**
     * @param progress 0-100
     */
    void onProgress(int progress);

    void onFinish(File file) throws Exception;

    void onFail(String errorInfo);
}
