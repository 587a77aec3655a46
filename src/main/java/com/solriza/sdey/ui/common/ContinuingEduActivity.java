/*
 * Shows a web page inside the app and lets that page take pictures from the camera or gallery for
 * its file inputs. The page address and title come from the launching intent's "web_url" and
 * "title" extras, and every link stays in the same WebView so that the back arrow and back key can
 * step through its history before the screen closes. When the page asks for a file, the
 * WebChromeClient stores the callback in one of two fields and showOptions opens a
 * camera-or-gallery dialog. The choice starts an activity for result. onActivityResult resolves a
 * gallery pick to a file, or shrinks a captured photo to about screen size, and hands its file Uri
 * to the stored callback. Cancels and failures go through restoreUploadMsg, which answers the
 * callback with null. The title bar is hidden in landscape and shown in portrait.
 */
package com.solriza.sdey.ui.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.apkfuns.logutils.LogUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.solriza.sdey.R;
import com.solriza.sdey.base.BaseActivity;
import com.solriza.sdey.tools.DensityUtils;
import com.solriza.sdey.tools.FileSizeUtil;
import com.solriza.sdey.tools.weview_uploadimage.ImageUtil;

import java.io.File;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 继续教育界面
 */
@ContentView(R.layout.activity_common_web)
public class ContinuingEduActivity extends BaseActivity {
    private static final String TAG = "ContinuingEduActivity";

    /**
     * Request codes that tell onActivityResult which branch to take: a gallery pick or a camera
     * capture.
     */
    private static final int REQUEST_CODE_PICK_IMAGE = 0;
    private static final int REQUEST_CODE_IMAGE_CAPTURE = 1;

    /**
     * Single-Uri callback from the openFileChooser entry point, answered only in the branches for
     * SDK versions below LOLLIPOP.
     */
    private ValueCallback<Uri> mUploadMsg;
    /**
     * Uri-array callback from onShowFileChooser, answered in the LOLLIPOP-and-newer branches of
     * onActivityResult.
     */
    public ValueCallback<Uri[]> mUploadMsgForAndroid5;

    //拍照存储的文件名
    private String takePhotoFileName;

    // 跳转图片意图
    private Intent mSourceIntent;
    @ViewInject(R.id.mIvBack)
    private ImageView mIvBack;
    @ViewInject(R.id.rl_mWebView)
    private RelativeLayout rl_mWebView;
    @ViewInject(R.id.mTvContent)
    private TextView mTvContent;
    @ViewInject(R.id.mTitleLinearLayout)
    private LinearLayout mTitleLinearLayout;
    @ViewInject(R.id.mWebView)
    private WebView mWebView;
    private String url;
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //状态栏深色字体和主题色
        ImmersionBar.with(this).statusBarDarkFont(true).statusBarColor(R.color.color_main).init();
        // Both extras are read once here; url is what loadUrl opens at the end of onCreate.
        url = getIntent().getStringExtra("web_url");
        title = getIntent().getStringExtra("title");
        //初始化标题
        initTitle(title);
        // Loading each link back into this same view builds the WebView history that canGoBack and
        // goBack rely on in the back handlers.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                //返回值是true的时候控制去WebView打开，为false调用系统浏览器或第三方浏览器去打开
                return true;
            }
        });
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        // Direct file and file-URL access is turned off, but content access stays on so that
        // content: URIs can still be read.
        settings.setAllowFileAccess(false);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setAllowContentAccess(true);
        //不显示缩放控件
        settings.setBuiltInZoomControls(false);
        //启用DOM存储
        settings.setDomStorageEnabled(true);

        /**
         * 支持图片上传
         */
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                             FileChooserParams fileChooserParams) {
                // Returning true tells WebView the chooser is handled here, so this callback has
                // to be answered later, with a Uri array or with null.
                mUploadMsgForAndroid5 = filePathCallback;
                showOptions();
                return true;
            }

            // Has no @Override; it keeps the single-Uri callback and shows the same options dialog
            // as the newer entry point.
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String extra) {
                mUploadMsg = uploadMsg;
                showOptions();
            }
        });
        LogUtils.i(url);
        mWebView.loadUrl(url);
    }

    private void initTitle(String title) {
        mTvContent.setText(title);
        mIvBack.setVisibility(View.VISIBLE);
        // The back arrow follows the same rule as the hardware back key: it steps back in web
        // history while possible and closes the activity only when there is none.
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    finish();
                }
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        try {
            super.onConfigurationChanged(newConfig);
            // Reads the orientation from the current resources rather than newConfig. Orientations
            // other than landscape or portrait leave the title bar as it is, and any exception is
            // swallowed.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                mTitleLinearLayout.setVisibility(View.GONE);
            } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                mTitleLinearLayout.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Consumes the back key only while the WebView has history; otherwise the default handling
        // runs and normally finishes the activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // For a canceled or failed result, null goes to whichever callbacks are set so that the
        // page is not left waiting, but neither field is cleared here.
        if (resultCode != Activity.RESULT_OK) {
            if (mUploadMsg != null) {
                mUploadMsg.onReceiveValue(null);
            }

            if (mUploadMsgForAndroid5 != null) {
                mUploadMsgForAndroid5.onReceiveValue(null);
            }

        } else {
            // sampleSize stays 1 unless the camera branch finds a photo at least as large as the
            // screen.
            int sampleSize = 1;
            switch (requestCode) {
                //相册回调
                case REQUEST_CODE_PICK_IMAGE:
                    try {
                        // The SDK level decides which stored callback is answered; when that
                        // callback is null, the method returns without doing anything else.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                            if (mUploadMsg == null) {
                                return;
                            }
                            // Resolves the picked image to a file path from the launching intent
                            // and the result data; mSourceIntent was saved in showOptions for this
                            // purpose.
                            String sourcePath = ImageUtil.retrievePath(this, mSourceIntent, data);
                            if (TextUtils.isEmpty(sourcePath) || !new File(sourcePath).exists()) {
                                Log.e(TAG, "sourcePath empty or not exists.");
                                break;
                            }


                            //源文件
                            File sourceFile = new File(sourcePath);

                            Uri uri = Uri.fromFile(sourceFile);

                            mUploadMsg.onReceiveValue(uri);


                        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            if (mUploadMsgForAndroid5 == null) {
                                return;
                            }
                            String sourcePath = ImageUtil.retrievePath(this, mSourceIntent, data);
                            if (TextUtils.isEmpty(sourcePath) || !new File(sourcePath).exists()) {
                                Log.e(TAG, "sourcePath empty or not exists.");
                                // A missing or empty path answers the array callback with null and
                                // clears it, so the page can open a chooser again.
                                restoreUploadMsg();
                                break;
                            }


                            //源文件
                            File sourceFile = new File(sourcePath);

                            Uri uri = Uri.fromFile(sourceFile);


                            mUploadMsgForAndroid5.onReceiveValue(new Uri[]{uri});
                        }
                    } catch (Exception e) {
                        // Any exception during resolution answers the pending callback with null
                        // through restoreUploadMsg.
                        e.printStackTrace();
                        restoreUploadMsg();
                    }
                    break;
                //拍照回调
                case REQUEST_CODE_IMAGE_CAPTURE:
                    try {
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                            if (mUploadMsg == null) {
                                return;
                            }
                            // takePhotoFileName was set in showOptions just before the camera
                            // intent started, and it is the file the camera was asked to write.
                            String sourcePath = takePhotoFileName;
                            if (TextUtils.isEmpty(sourcePath) || !new File(sourcePath).exists()) {
                                Log.e(TAG, "sourcePath empty or not exists.");
                                break;
                            }

                            //获取原图的宽高
                            BitmapFactory.Options localOptions = FileSizeUtil.getBitmapOptions(sourcePath);
                            //获取屏幕的宽高
                            int windowWidth = DensityUtils.getWindowWidth(this);
                            int windowHeight = DensityUtils.getWindowHeight(this);

                            // Worked example: on a 1080x2340 screen windowMax is 2340. A 4000x3000
                            // photo gives imageMax 4000, so the division below gives 1 and the
                            // photo keeps its size. A 6000x4500 photo gives 6000/2340 = 2 and is
                            // compressed to 3000x2250.
                            int windowMax = Math.max(windowWidth, windowHeight);
                            int imageMax = Math.max(localOptions.outWidth, localOptions.outHeight);

                            if (windowMax > imageMax) {
                                sampleSize = 1;
                            } else {
                                //计算比例
                                sampleSize = Math.max(windowMax, imageMax) / Math.min(windowMax, imageMax);
                            }

                            // Writes a JPEG at the reduced width and height and returns the path
                            // of the new file, which is what gets uploaded instead of the original
                            // photo.
                            String targetPath = FileSizeUtil.compressBitmap(this, sourcePath, Bitmap.CompressFormat.JPEG, localOptions.outWidth / sampleSize, localOptions.outHeight / sampleSize, false);

                            //目标文件
                            File targetFile = new File(targetPath);

                            // Logs the compressed file's size; it only affects logging.
                            LogUtils.i(FileSizeUtil.getFileOrFilesSize(targetFile.getAbsolutePath(), 2) + "KB现=======");


                            Uri uri = Uri.fromFile(targetFile);

                            mUploadMsg.onReceiveValue(uri);
                        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            if (mUploadMsgForAndroid5 == null) {
                                return;
                            }

                            String sourcePath = takePhotoFileName;
                            if (TextUtils.isEmpty(sourcePath) || !new File(sourcePath).exists()) {
                                Log.e(TAG, "sourcePath empty or not exists.");
                                restoreUploadMsg();
                                break;
                            }


                            //获取原图的宽高
                            BitmapFactory.Options localOptions = FileSizeUtil.getBitmapOptions(sourcePath);
                            //获取屏幕的宽高
                            int windowWidth = DensityUtils.getWindowWidth(this);
                            int windowHeight = DensityUtils.getWindowHeight(this);

                            int windowMax = Math.max(windowWidth, windowHeight);
                            int imageMax = Math.max(localOptions.outWidth, localOptions.outHeight);

                            if (windowMax > imageMax) {
                                sampleSize = 1;
                            } else {
                                //计算比例
                                sampleSize = Math.max(windowMax, imageMax) / Math.min(windowMax, imageMax);
                            }

                            // Same scaling as the branch for older SDK versions, but the result is
                            // wrapped in a one-element array for the newer callback.
                            String targetPath = FileSizeUtil.compressBitmap(this, sourcePath, Bitmap.CompressFormat.JPEG, localOptions.outWidth / sampleSize, localOptions.outHeight / sampleSize, false);

                            //目标文件
                            File targetFile = new File(targetPath);

                            LogUtils.i(FileSizeUtil.getFileOrFilesSize(targetFile.getAbsolutePath(), 2) + "KB现=======");


                            Uri uri = Uri.fromFile(targetFile);

                            mUploadMsgForAndroid5.onReceiveValue(new Uri[]{uri});
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        restoreUploadMsg();
                    }
                    break;
            }
        }
    }

    /**
     * 显示用于获取图片的选项
     */
    public void showOptions() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The cancel listener makes sure that dismissing the dialog without choosing still answers
        // the pending callback with null.
        builder.setOnCancelListener(new DialogOnCancelListener());
        builder.setTitle("请选择操作");
        builder.setItems(new String[]{"拍照", "相册"}, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int i) {

                // Item index 1 is the gallery entry; any other index, in practice 0, takes a
                // photo.
                if (i == 1) {
                    try {
                        // The intent is kept in mSourceIntent because retrievePath needs it again
                        // when the result comes back.
                        mSourceIntent = ImageUtil.choosePicture();
                        startActivityForResult(mSourceIntent, REQUEST_CODE_PICK_IMAGE);
                    } catch (Exception e) {
                        e.printStackTrace();
                        restoreUploadMsg();
                    }
                } else {
                    try {
                        // 修复目录
                        ContinuingEduActivity.this.fixDirPath();
                        takePhotoFileName = ImageUtil.getNewPhotoPath();
                        mSourceIntent = ImageUtil.takeBigPicture(takePhotoFileName, ContinuingEduActivity.this);
                        startActivityForResult(mSourceIntent, REQUEST_CODE_IMAGE_CAPTURE);
                    } catch (Exception e) {
                        e.printStackTrace();
                        restoreUploadMsg();
                    }
                }
            }
        });
        builder.show();
    }

    /**
     * 修复拍摄图片存放的目录
     */
    private void fixDirPath() {
        // Creates the photo directory and any missing parents; the result of mkdirs is ignored.
        String dirPath = ImageUtil.getDirPath();
        File file = new File(dirPath);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    /**
     * 还原
     */
    private void restoreUploadMsg() {
        // Answers at most one pending callback with null and then drops it. If both fields are
        // set, only the single-Uri one is handled.
        if (mUploadMsg != null) {
            mUploadMsg.onReceiveValue(null);
            mUploadMsg = null;
        } else if (mUploadMsgForAndroid5 != null) {
            mUploadMsgForAndroid5.onReceiveValue(null);
            mUploadMsgForAndroid5 = null;
        }
    }

    /**
     * Runs when the options dialog is canceled, for example by the back key, so that an unanswered
     * file request is released.
     */
    private class DialogOnCancelListener implements DialogInterface.OnCancelListener {

        @Override
        public void onCancel(DialogInterface dialog) {
            restoreUploadMsg();
        }
    }
}
