/*
 * Downloads a URL to a file path with OkHttp, blocking until done, and reports each stage through
 * a DownloadListener. The steps run in order: onStart, the request, a status check, creation of
 * the parent directory, a streamed copy with whole-percent progress, and then onFinish. A failing
 * step calls onFail and returns before the later steps.
 */
package com.solriza.sdey.tools.DownLoadUtil;

import com.solriza.sdey.tools.CLogger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 文件下载: download runs on the calling thread (callers start a worker thread), writes the body
 * to path and reports start, progress in percent, the finished file or a failure. A failure while
 * reading the body is reported as "响应异常" (callers start again); other failures name their
 * cause.
 */
public class DownloadUtil {
    /**
     * Built once and reused, so every download shares this client's 60-second connect and read
     * timeouts.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(60, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .build();

    public static void download(String url, String path, DownloadListener listener) {
        listener.onStart();
        Request request = new Request.Builder().url(url).build();
        Response response;
        try {
            // execute() blocks the current thread; an IOException here means the request failed
            // before any response arrived.
            response = CLIENT.newCall(request).execute();
        } catch (IOException e) {
            CLogger.e(e);
            listener.onFail("网络异常，下载失败");
            return;
        }
        File file = new File(path);
        try (ResponseBody body = response.body()) {
            // A non-2xx status or a missing body ends the download with the HTTP code in the
            // message, e.g. "下载失败(404)"; the try-with-resources still closes the body.
            if (!response.isSuccessful() || body == null) {
                listener.onFail("下载失败(" + response.code() + ")");
                return;
            }
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            OutputStream fileOut;
            try {
                fileOut = new FileOutputStream(file);
            } catch (IOException e) {
                CLogger.e(e);
                listener.onFail("文件创建失败");
                return;
            }
            // contentLength() is -1 when the server sends no length, and then no progress is
            // reported at all.
            long total = body.contentLength();
            try (InputStream in = body.byteStream(); OutputStream out = fileOut) {
                byte[] buffer = new byte[8192];
                long current = 0;
                int lastProgress = -1;
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                    current += len;
                    if (total > 0) {
                        // Whole percent: 20,480 of 2,000,000 bytes gives 2,048,000 / 2,000,000 =
                        // 1. Only a change is reported, so there is at most one call for each
                        // percent value.
                        int progress = (int) (current * 100 / total);
                        if (progress != lastProgress) {
                            lastProgress = progress;
                            listener.onProgress(progress);
                        }
                    }
                }
                out.flush();
            } catch (IOException e) {
                CLogger.e(e);
                listener.onFail("响应异常");
                return;
            }
        }
        // This runs after the body and the file stream are closed, so the file is complete on
        // disk. An exception thrown by the listener becomes onFail with its message, or "null"
        // when it has none.
        try {
            listener.onFinish(file);
        } catch (Exception e) {
            CLogger.e(e);
            listener.onFail(String.valueOf(e.getMessage()));
        }
    }
}
