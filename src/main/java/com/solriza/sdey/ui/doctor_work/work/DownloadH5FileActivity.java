/*
 * Shows a downloaded file inside the screen. It reads a download URL from the launching intent,
 * works out a target path in app storage, and downloads the file unless a non-empty copy is
 * already there. It then shows the file as an image through Glide or as a document through
 * PDFView. With no fileName extra, the folder and name are cut from markers in the URL and xUtils
 * does the download; otherwise dealFile first asks the server for the name and DownloadUtil
 * downloads on a worker thread. checkFileAndDownLoad is the shared decision point, and filePath,
 * url and isMTvBtn are the state every path reads or rewrites.
 */
package com.solriza.sdey.ui.doctor_work.work;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.apkfuns.logutils.LogUtils;
import com.bumptech.glide.Glide;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;
import com.solriza.sdey.R;
import com.solriza.sdey.base.BaseActivity;
import com.solriza.sdey.http.SSLSocketFactoryImp;
import com.solriza.sdey.listener.DialogBtnListener;
import com.solriza.sdey.listener.DownloadFileListener;
import com.solriza.sdey.service.DownloadFileService;
import com.solriza.sdey.tools.DownLoadUtil.DownloadListener;
import com.solriza.sdey.tools.DownLoadUtil.DownloadUtil;
import com.solriza.sdey.tools.NetUtils;
import com.solriza.sdey.tools.SnackBarUtils;

import com.solriza.sdey.tools.Utils;
import com.solriza.sdey.tools.xutils.MyProgressCallBack;
import com.solriza.sdey.tools.xutils.XUtil;
import com.solriza.sdey.weight.CommonDialogTwoBtn;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;

import org.simple.eventbus.EventBus;
import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_download_h5_file)
public class DownloadH5FileActivity extends BaseActivity implements OnPageChangeListener, OnLoadCompleteListener, OnPageErrorListener {


    @ViewInject(R.id.img)
    public ImageView img;
    @ViewInject(R.id.mIvBack)
    public ImageView mIvBack;
    @ViewInject(R.id.mTvContent)
    public TextView mTvContent;
    @ViewInject(R.id.mIvRight)
    public ImageView mIvRight;
    @ViewInject(R.id.mTvBtn)
    private TextView mTvBtn;
    @ViewInject(R.id.MProgressBar)
    private ProgressBar MProgressBar;
    @ViewInject(R.id.mTvSize)
    private TextView mTvSize;
    @ViewInject(R.id.mTvFileName)
    private TextView mTvFileName;
    @ViewInject(R.id.show_file)
    public TextView show_file;
    @ViewInject(R.id.download_ll)
    public LinearLayout downloadLl;
    @ViewInject(R.id.show_document_rl)
    public PDFView showDocumentRl;

    /**
     * Set to true once a finished or cached file is in place; clicks on mTvBtn do nothing while it
     * is false.
     */
    private boolean isMTvBtn;
    private Context mContext = this;

    /**
     * 下载文件路径
     */
    private String filePath;
    private String url;

    private String dirName;
    private String showFileName;
    private CommonDialogTwoBtn twoBtnDialog;
    /**
     * Empty or null when the intent has no fileName extra; onCreate and checkFileAndDownLoad use
     * that to choose between the URL-derived path with xUtils and the server-named path with
     * DownloadUtil.
     */
    private String currentFileName = "";
    /**
     * Handle from XUtil.DownLoadFile, cancelled in onDestroy; it stays null when the xUtils
     * download never started.
     */
    private Callback.Cancelable cancelable;
    private DownloadFileService fileService;
    /**
     * Copy of the resolved name that the UI-thread lambda in dealFile can capture, since the local
     * fileName is reassigned and so is not effectively final.
     */
    private String finalFileName;
    private String tbsReaderTemp = Environment.getExternalStorageDirectory() + "/TbsReaderTemp";

    /**
     * 采用xutils下载
     */
    private void downloadFile() {
        // Spaces in url are replaced with %20 and the result is written back to the field before
        // it is passed on, so later reads see the encoded URL.
        cancelable = XUtil.DownLoadFile(url = url.replaceAll(" ", "%20"), filePath, new MyProgressCallBack<File>() {
            @Override
            public void onStarted() {
                super.onStarted();
                mTvSize.setText("下载中...");
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                super.onLoading(total, current, isDownloading);
                // Whole-number percentage with integer division, e.g. 512 of 2048 bytes gives
                // 100*512/2048 = 25.
                int progress = (int) (100 * current / total);
                LogUtils.i(progress + "========");
                mTvBtn.setText("下载中...");
                MProgressBar.setProgress(progress);
                mTvSize.setText("已下载:" + Utils.bytes2kb(current) + "   共" + Utils.bytes2kb(total));
            }

            @Override
            public void onSuccess(File result) {
                isMTvBtn = true;
                mTvBtn.setVisibility(View.VISIBLE);
                MProgressBar.setVisibility(View.GONE);
                mTvSize.setVisibility(View.GONE);
                mTvBtn.setVisibility(View.VISIBLE);

                // Checks the file at filePath, not the result argument; a zero-length file counts
                // as a failed download and disables the button.
                File file = new File(filePath);
                if (file.length() == 0) {
                    mTvBtn.setText("文件下载失败，文件不存在");
                    mTvBtn.setClickable(false);
                    mIvRight.setVisibility(View.INVISIBLE);
                } else {
                    mTvBtn.setText("用第三方应用打开");
                    openFile(file);
                    // Shows only the part of filePath after its first '0', e.g.
                    // "/storage/emulated/0/Docs/a.pdf" gives beforePath "/storage/emulated/" and
                    // shows "/Docs/a.pdf"; the path must contain a '0' for substring to succeed.
                    String beforePath = filePath.substring(0, filePath.indexOf("0"));
                    show_file.setText("温馨提示：报告已存储到您的手机中，如需下载请在手机文件管理" + filePath.substring(beforePath.length() + 1) + "中查看");
                }
            }

            @Override
            public void onError(Throwable e, boolean isOnCallback) {
                // Shows the exception text itself to the user in the snackbar.
                e.printStackTrace();
                mTvSize.setText("下载失败");
                SnackBarUtils.getInstance().showLongSnackBar(mContext, e.toString());

            }

            @Override
            public void onFinished() {
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                super.onCancelled(cex);
                SnackBarUtils.getInstance().showLongSnackBar(mContext, "下载已取消");
            }

        });
    }

    /**
     * 在子线程中使用DownloadUtil下载
     */
    private void downLoadFileRetrofit() {
        // Same space encoding as in downloadFile, stored back into url before the worker thread
        // reads it.
        url = url.replaceAll(" ", "%20");
        //开始下载
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // This runs on the new worker thread, so every view change below is posted
                    // with runOnUiThread.
                    DownloadUtil.download(url, filePath, new DownloadListener() {
                        @Override
                        public void onStart() {
                            LogUtils.d(" dev " + "开始下载 ");
                        }

                        @Override
                        public void onProgress(int progress) {
                            //更新进度
                            runOnUiThread(() -> {
                                mTvBtn.setText("下载中...");
                                MProgressBar.setProgress(progress);
                            });
                        }


                        @Override
                        public void onFinish(File file) throws Exception {
                            if (file.exists()) {
                                LogUtils.d(" dev " + "下载文件存在 " + file.getAbsolutePath());

                            } else {
                                LogUtils.d(" dev " + "下载文件不存在 ");

                            }
                            // The completion UI repeats downloadFile's onSuccess logic, including
                            // the '0'-based path hint.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    isMTvBtn = true;
                                    mTvBtn.setVisibility(View.VISIBLE);
                                    MProgressBar.setVisibility(View.GONE);
                                    mTvSize.setVisibility(View.GONE);
                                    mTvBtn.setVisibility(View.VISIBLE);

                                    // Shadows the callback's file parameter and re-reads filePath,
                                    // so the length check applies to the target path.
                                    File file = new File(filePath);
                                    if (file.length() == 0) {
                                        mTvBtn.setText("文件下载失败，文件不存在");
                                        mTvBtn.setClickable(false);
                                        mIvRight.setVisibility(View.INVISIBLE);
                                    } else {
                                        mTvBtn.setText("用第三方应用打开");
                                        openFile(file);
                                        String beforePath = filePath.substring(0, filePath.indexOf("0"));
                                        show_file.setText("温馨提示：报告已存储到您的手机中，如需下载请在手机文件管理" + filePath.substring(beforePath.length() + 1) + "中查看");
                                    }
                                }
                            });

                        }

                        @Override
                        public void onFail(String errorInfo) {
                            // 响应异常时重新下载
                            if (errorInfo.contains("响应异常")) {
                                // A failure whose message contains the marker text restarts the
                                // whole download on a fresh thread; any other failure only shows a
                                // toast.
                                downLoadFileRetrofit();

                            } else {
                                runOnUiThread(() -> Toast.makeText(getBaseContext(), errorInfo, Toast.LENGTH_SHORT).show());
                            }
                        }
                    });
                } catch (Throwable e) {
                    // Any Throwable from starting the download is reported as a generic failure on
                    // the UI thread.
                    e.printStackTrace();
                    runOnUiThread(() -> {
                        mTvSize.setText("下载失败");
                        SnackBarUtils.getInstance().showLongSnackBar(mContext, "下载失败");
                    });
                }
            }
        }).start();


    }


    /**
     * Once connected, progress and completion from DownloadFileService update the same views as
     * the other download paths; getIsFinish enables the open button.
     */
    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            fileService = ((DownloadFileService.MsgBinder) service).getService();
            fileService.setDownloadFileListener(new DownloadFileListener() {
                @Override
                public void getProgress(int progress, String downLoadFile, String totalFileSize) {
                    mTvBtn.setText("下载中...");
                    MProgressBar.setProgress(progress);
                    mTvSize.setText("已下载:" + downLoadFile + "   共" + totalFileSize);
                    isMTvBtn = false;

                }

                @Override
                public void getIsFinish() {
                    isMTvBtn = true;
                    mTvBtn.setVisibility(View.VISIBLE);
                    mTvBtn.setText("用第三方应用打开");
                }
            });
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so registrations stay paired for this
        // activity's lifetime.
        EventBus.getDefault().register(this);
        mIvBack.setVisibility(View.VISIBLE);
        // The download_path extra must be present, since url is dereferenced right away.
        url = getIntent().getStringExtra("download_path");
        currentFileName = getIntent().getStringExtra("fileName");
        // "&path=Files/" is 12 characters, so dirName is the 18 characters right after that marker
        // (offsets +12 to +30), with spaces removed.
        int i1 = url.indexOf("&path=Files/") + 12;
        int i2 = url.indexOf("&path=Files/") + 30;
        dirName = url.substring(i1, i2).replace(" ", "");
        // "&downloadName=" is 14 characters, so showFileName is everything after it, e.g.
        // "...&downloadName=report.pdf" gives "report.pdf".
        int i = url.indexOf("&downloadName=");
        showFileName = url.substring(i + 14);
        mTvFileName.setText(showFileName);


        // Without a fileName extra the path is built from the URL parts now; otherwise dealFile
        // sets filePath asynchronously once the server names the file.
        if (TextUtils.isEmpty(currentFileName)) {
            mTvContent.setText("下载文件");
            filePath = Utils.getDiskFilesDir(mContext) + "/" + dirName + "/" + showFileName;
            checkFileAndDownLoad();
        } else {
            dealFile();
        }


    }

    /**
     * xUtils binds this method as the click handler for the three views; mIvRight has no case, so
     * its clicks are ignored.
     */
    @Event(value = {R.id.mIvBack, R.id.mTvBtn, R.id.mIvRight}, type = View.OnClickListener.class)
    private void btnClick(View view) {
        switch (view.getId()) {
            case R.id.mIvBack:
                finish();
                break;
            case R.id.mTvBtn:
                if (isMTvBtn) {
                    File file = new File(filePath);
                    // A missing file is ignored silently; only an existing empty file shows the
                    // "文件不存在" message.
                    if (file.exists() && file.length() > 0) {
                        openFile(file);
                    } else if (file.exists() && file.length() == 0) {
                        SnackBarUtils.getInstance().showLongSnackBar(mContext, "文件不存在");
                    }

                }
                break;

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both calls share one try block, so an exception from cancel also skips unbindService,
        // and any failure is swallowed.
        try {
            cancelable.cancel();
            unbindService(connection);
        } catch (Exception e) {

        }
        EventBus.getDefault().unregister(this);

    }

    /**
     * 打开文件
     *
     * @param file
     */
    private void openFile(File file) {
        // The kind of view is chosen from the extension of showFileName, the URL-derived name, not
        // of the file argument; jpg, jpeg, png and gif go to the image view, and anything else
        // goes to PDFView.
        if ("jpg".equalsIgnoreCase(getFileType(showFileName)) || "jpeg".equalsIgnoreCase(getFileType(showFileName))
                || "png".equalsIgnoreCase(getFileType(showFileName)) || "gif".equalsIgnoreCase(getFileType(showFileName))
        ) {
            downloadLl.setVisibility(View.GONE);
            Glide.with(context).load(Uri.fromFile(file)).into(img);
            return;

        } else {
            img.setVisibility(View.GONE);
            downloadLl.setVisibility(View.GONE);
            showDocumentRl.setVisibility(View.VISIBLE);
            // Opens at page 0 with double-tap zoom off, annotations rendered, 10 spacing between
            // pages, and this activity as page-change, load and page-error listener.
            showDocumentRl.fromFile(file).defaultPage(0).enableDoubletap(false).onPageChange(this).enableAnnotationRendering(true).onLoad(this).scrollHandle(new DefaultScrollHandle(this)).spacing(10).onPageError(this).load();
            return;
        }
    }

    /**
     * 获取文件类型
     */

    private String getFileType(String paramString) {
        String str = "";

        if (TextUtils.isEmpty(paramString)) {
            Log.d("print", "paramString---->null");
            return str;
        }
        Log.d("print", "paramString:" + paramString);//paramString:eoasdf.pdf
        // Takes text after the last dot, e.g. "a.tar.gz" gives "gz"; a name without a dot gives
        // "".
        int i = paramString.lastIndexOf('.');
        if (i <= -1) {
            Log.d("print", "i <= -1");
            return str;
        }
        str = paramString.substring(i + 1);
        Log.d("print", "paramString.substring(i + 1)------>" + str);//pdf

        return str;
    }

    /**
     * Three outcomes: a non-empty file is opened at once, an empty file disables the button, and a
     * missing file starts a download.
     */
    private void checkFileAndDownLoad() {
        File file = new File(filePath);
        // A cached non-empty copy is shown without any network request.
        if (file.exists() && file.length() > 0) {
            isMTvBtn = true;
            mTvBtn.setVisibility(View.VISIBLE);
            MProgressBar.setVisibility(View.GONE);
            mTvBtn.setText("用第三方应用打开");
            openFile(file);
            String beforePath = filePath.substring(0, filePath.indexOf("0"));
            show_file.setText("温馨提示：报告已存储到您的手机中，如需下载请在手机文件管理" + filePath.substring(beforePath.length() + 1) + "中查看");
        } else if (file.exists() && file.length() == 0) {
            // An existing zero-length file is treated as unusable, and no new download is
            // attempted.
            isMTvBtn = true;
            mTvBtn.setVisibility(View.VISIBLE);
            MProgressBar.setVisibility(View.GONE);
            mTvBtn.setText("文件不存在");
            mTvBtn.setClickable(false);

        } else {
            // Off Wi-Fi a two-button dialog must be confirmed first; either button dismisses it,
            // and only submit starts the download.
            if (NetUtils.isWiFi(mContext)) {
                if (TextUtils.isEmpty(currentFileName)) {
                    downloadFile();
                } else {
                    downLoadFileRetrofit();
                }

            } else {
                twoBtnDialog = Utils.getTwoBtnToastDialog("您当前处于非WIFI状态下,确定要下载吗?", mContext, new DialogBtnListener() {
                    @Override
                    public void btnCancel() {
                        twoBtnDialog.cancel();
                    }

                    @Override
                    public void btnSubmit() {
                        // Same choice as the Wi-Fi branch: xUtils when no fileName extra was
                        // given, DownloadUtil otherwise.
                        if (TextUtils.isEmpty(currentFileName)) {
                            downloadFile();
                        } else {
                            downLoadFileRetrofit();
                        }
                        twoBtnDialog.cancel();
                    }
                }, false, "");
                twoBtnDialog.show();
            }
        }

    }

    /**
     * 设置默认的SSL套接字工厂与主机名校验
     */
    private void trustAllHosts() {
        HostnameVerifier hv = null;

        try {
            new SSLSocketFactoryImp(KeyStore.getInstance(KeyStore.getDefaultType()));

            hv = new HostnameVerifier() {
                @Override
                public boolean verify(String str, SSLSession session) {
                    return javax.net.ssl.HttpsURLConnection.getDefaultHostnameVerifier().verify(str, session) && ((javax.net.ssl.HttpsURLConnection.getDefaultHostnameVerifier())//默认信任的主机验证 进行验证
                            .verify("service-a.example", session) || (javax.net.ssl.HttpsURLConnection.getDefaultHostnameVerifier()).verify("service-b.example", session) || (javax.net.ssl.HttpsURLConnection.getDefaultHostnameVerifier()).verify("vop.baidu.com", session) || (javax.net.ssl.HttpsURLConnection.getDefaultHostnameVerifier()).verify("aip.baidubce.com", session));//添加需要信任的主机;
                }
            };
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        } catch (KeyStoreException e) {
            e.printStackTrace();
        }

        try {
            SSLContext sc = SSLContext.getInstance("SSL", "SunJSSE");
            // 使用系统默认的证书校验
            sc.init(null, null, new SecureRandom());

            javax.net.ssl.HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
            javax.net.ssl.HttpsURLConnection.setDefaultHostnameVerifier(hv);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Resolves the real file name from the server on a worker thread, then hands over to
     * checkFileAndDownLoad on the UI thread.
     */
    private void dealFile() {


        new Thread(()->{
            HttpURLConnection conn = null;
            try {
                URL uri = new URL(url);
                //打开链接
                conn = (HttpURLConnection) uri.openConnection();
                // A plain GET with 60-second connect and read timeouts; only status 200 counts as
                // success.
                conn.setRequestMethod("GET");
                conn.setConnectTimeout(60*1000);
                conn.setReadTimeout(60*1000);
                conn.connect();
                int code = conn.getResponseCode();

                if(code == 200){
                    String fileName = "";
                    String content_disposition = conn.getHeaderField("Content-Disposition");

                    // Takes everything after "filename=", URL-decodes it as UTF-8, then strips
                    // quotes, e.g. attachment; filename="a%20b.pdf" becomes a b.pdf.
                    if(content_disposition != null && content_disposition.indexOf("filename=") >= 0){
                        //服务器下发文件名就取下默认文件名
                        fileName = content_disposition.substring(content_disposition.indexOf("filename=")+9);
                        //返回的文件名可能会带引号，就去掉
                        fileName = URLDecoder.decode(fileName, "UTF-8").replaceAll("\"", "");
                    }else{
                        //服务器不带下发文件名，就取URL中的文件名
                        String downloadFile = conn.getURL().getFile();
                        // Falls back to the last path segment of the connection's final URL, e.g.
                        // "/files/r.pdf" gives "r.pdf".
                        fileName = downloadFile.substring(downloadFile.lastIndexOf("/") + 1);
                    }
                    finalFileName = fileName;
                    runOnUiThread(()->{
                        filePath = Utils.getDiskFilesDir(mContext) + "/" + finalFileName;
                        mTvContent.setText(finalFileName);
                        File file = new File(filePath);
                        // Deletes any earlier non-empty copy so that checkFileAndDownLoad
                        // downloads a fresh file instead of opening the cached one.
                        if (file.exists() && file.length() > 0) {
                            file.delete();
                        }
                        checkFileAndDownLoad();
                        mIvRight.setVisibility(View.INVISIBLE);
                        mIvRight.setImageResource(R.mipmap.file_more);
                    });




                }else{
                    // A response other than 200 shows a loading state and calls dealFile again
                    // after one second, with no limit on attempts.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mTvContent.setText("");
                            mTvSize.setText("文件加载中");
                            // asks again a second later, while the screen is still open
                            mTvSize.postDelayed(() -> {
                                if (!isFinishing()) {
                                    dealFile();
                                }
                            }, 1000);
                        }
                    });

                }
            } catch (Exception e1) {
                e1.printStackTrace();
                // Network or parse exceptions end the attempt with a failure message; nothing is
                // retried.
                runOnUiThread(() -> {
                    mTvSize.setText("下载失败");
                    SnackBarUtils.getInstance().showLongSnackBar(mContext, "下载失败");
                });
            } finally {
                // Disconnects on every outcome, including after the UI work has been posted.
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }).start();

    }

    @Override
    public void onPageChanged(int page, int pageCount) {

    }

    @Override
    public void loadComplete(int nbPages) {

    }

    @Override
    public void onPageError(int page, Throwable t) {
        // Deletes a non-empty file whose page failed to render, so the next visit downloads it
        // again instead of reopening the same file from the cache.
        File file = new File(filePath);
        if (file.exists() && file.length() > 0) {
            file.delete();
        }
        SnackBarUtils.getInstance().showLongSnackBar(mContext, "页面错误");
    }


}
