/*
 * Downloads one file whose URL arrives in the binding intent and reports progress to a listener
 * that the bound client sets. onBind cuts a folder name and a file name out of the URL and rejects
 * any resulting path outside the app's disk files directory. It then starts the download and
 * returns a MsgBinder. The client gets the service from that binder and calls
 * setDownloadFileListener; progress and completion reach the client only after that. onDestroy
 * cancels the transfer and undoes the EventBus registration made in onCreate.
 */
package com.solriza.sdey.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.apkfuns.logutils.LogUtils;
import com.solriza.sdey.listener.DownloadFileListener;
import com.solriza.sdey.tools.SnackBarUtils;
import com.solriza.sdey.tools.Utils;
import com.solriza.sdey.tools.xutils.MyProgressCallBack;
import com.solriza.sdey.tools.xutils.XUtil;

import java.io.File;
import java.io.IOException;

import org.simple.eventbus.EventBus;
import org.xutils.common.Callback;

/**
 * 下载文件的Service
 */

public class DownloadFileService extends Service {
    private String filePath;
    private String downloadPath;
    private Context mContext;
    private int progress = 0;
    private String totalSize = "";
    private String currentSize = "";
    private String dirName;
    private String saveFileName;
    /**
     * Handle of the running download; stays null while no download has been started.
     */
    private Callback.Cancelable cancelable;

    public DownloadFileService() {
        mContext = this;
    }

    @Override
    public IBinder onBind(Intent intent) {

        downloadPath = intent.getStringExtra("download_path");
        // Removes every space from the URL, and therefore also from the names cut out of it below.
        downloadPath = downloadPath.replace(" ", "");
        // Takes the 18 characters after "&path=Files/" (12 characters long) as the folder name. If
        // the marker is missing, indexOf returns -1 and characters 11 to 28 of the URL are taken
        // instead. A URL shorter than 29 characters throws StringIndexOutOfBoundsException.
        dirName = downloadPath.substring(downloadPath.indexOf("&path=Files/") + 12, downloadPath.indexOf("&path=Files/") + 30);
        // Everything after "&downloadName=" (14 characters) to the end of the URL becomes the
        // saved file name.
        saveFileName = downloadPath.substring(downloadPath.indexOf("&downloadName=") + 14);
        String baseDir = Utils.getDiskFilesDir(mContext);
        filePath = baseDir + "/" + dirName + "/" + saveFileName;
        // A name containing ".." could climb out of baseDir, so the resolved path is checked. On
        // failure no download starts, but a binder is still returned and cancelable stays null.
        if (!isInsideDir(baseDir, filePath)) {
            SnackBarUtils.getInstance().showLongSnackBar(mContext, "文件名无效");
            return new MsgBinder();
        }
        download();
        return new MsgBinder();
    }

    /**
     * Compares canonical paths, which resolve "." and ".." and symbolic links. The base gets a
     * trailing separator before the prefix test, so with base "/data/files" a target
     * "/data/files2/a" is rejected and "/data/files/a" is accepted. Any IOException counts as
     * outside.
     */
    private static boolean isInsideDir(String baseDir, String path) {
        try {
            String base = new File(baseDir).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }


    /**
     * Returned from onBind so a client in the same process can call this service's methods
     * directly.
     */
    public class MsgBinder extends Binder {
        /**
         * 获取当前Service的实例
         */
        public DownloadFileService getService() {
            return DownloadFileService.this;
        }
    }

    private DownloadFileListener downloadFileListener;

    public void setDownloadFileListener(DownloadFileListener downloadFileListener) {
        this.downloadFileListener = downloadFileListener;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        EventBus.getDefault().register(this);
        // Only a starting value; onBind replaces it with the full target path before download()
        // reads it.
        filePath = Utils.getDiskFilesDir(mContext);
    }

    /**
     * Starting the service downloads nothing; only binding starts a transfer.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null) {
            return super.onStartCommand(intent, flags, startId);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    private void download() {
        cancelable = XUtil.DownLoadFile(downloadPath, filePath, new MyProgressCallBack<File>() {
            @Override
            public void onSuccess(File result) {
                if (downloadFileListener != null) {
                    downloadFileListener.getIsFinish();
                }
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                super.onLoading(total, current, isDownloading);
                // Integer percentage: current 300 of total 1200 gives 30000 / 1200 = 25; a total
                // of 0 would throw ArithmeticException.
                progress = (int) (100 * current / total);
                totalSize = Utils.bytes2kb(total) + "";
                currentSize = Utils.bytes2kb(current) + "";
                // Ticks that arrive before a client sets the listener are dropped, not queued.
                if (downloadFileListener != null) {
                    downloadFileListener.getProgress(progress, currentSize, totalSize);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                SnackBarUtils.getInstance().showLongSnackBar(mContext, ex.toString());
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                super.onCancelled(cex);
                LogUtils.i("下载取消");
                SnackBarUtils.getInstance().showLongSnackBar(mContext, "下载已取消");
            }

            @Override
            public void onFinished() {
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 未绑定过时没有下载任务
        if (cancelable != null) {
            cancelable.cancel();
        }
        EventBus.getDefault().unregister(this);
    }
}
