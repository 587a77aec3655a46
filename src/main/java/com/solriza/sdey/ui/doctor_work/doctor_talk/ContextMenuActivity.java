/*
 * Shows a long-press menu for one chat message passed in the "message" extra and reports the
 * chosen action back to the caller as a result code. onCreate picks a layout from the message type
 * and its attributes, then hides forward in chat rooms and recall for received messages. Most
 * handlers only set their result code and finish. transpond instead returns the text, or a local
 * image path, in an extra, and downloads the image first when the file is not on disk. A touch
 * that no view consumes closes the menu without setting a result.
 */
package com.solriza.sdey.ui.doctor_work.doctor_talk;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.solriza.sdey.R;
import com.solriza.sdey.base.BaseActivity;
import com.solriza.sdey.tools.SnackBarUtils;
import com.solriza.sdey.tools.WaitDialogUtils;
import com.solriza.sdey.tools.xutils.MyProgressCallBack;
import com.solriza.sdey.tools.xutils.XUtil;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.File;

import org.xutils.common.Callback;

/**
 * context menu
 *
 */
public class ContextMenuActivity extends BaseActivity {

    /**
     * Result codes the caller reads in onActivityResult to decide which action to apply to the
     * message, so each value must stay distinct.
     */
    public static final int RESULT_CODE_COPY = 1;
    public static final int RESULT_CODE_DELETE = 2;
    public static final int RESULT_CODE_FORWARD = 3;
    public static final int RESULT_CODE_RECALL = 4;
    public static final int RESULT_VOICE_TO_TEXT = 5;
    public static final int RESULT_TRANSPOND_NOTE = 6;

    private EMMessage message;
    /**
     * Ordinal of the message's type, compared against EMMessage.Type ordinals in onCreate and
     * transpond.
     */
    private int type;
    /**
     * Only some layouts contain this row, so the lookup can return null and every use is
     * null-checked.
     */
    private LinearLayout transpondLl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The caller must supply the message extra, because its type is read on the next lines.
        message = getIntent().getParcelableExtra("message");
        boolean isChatRoom = getIntent().getBooleanExtra("ischatroom", false);
        type = message.getType().ordinal();

        // Text whose video_voice_type is video or audio (compared case-insensitively) reuses the
        // location layout, big-expression text reuses the image layout, and other text gets the
        // text layout.
        if (type == EMMessage.Type.TXT.ordinal()) {
            if (message.getStringAttribute("video_voice_type", "").equalsIgnoreCase("video")
                    || message.getStringAttribute("video_voice_type", "").equalsIgnoreCase("audio")) {
                setContentView(R.layout.em_context_menu_for_location);
            } else {
                if (message.getBooleanAttribute("em_is_big_expression", false)) {
                    setContentView(R.layout.em_context_menu_for_image);
                } else {
                    setContentView(R.layout.em_context_menu_for_text);
                }
            }
        } else if (type == EMMessage.Type.LOCATION.ordinal()) {
            setContentView(R.layout.em_context_menu_for_location);
        } else if (type == EMMessage.Type.IMAGE.ordinal()) {
            setContentView(R.layout.em_context_menu_for_image);
        } else if (type == EMMessage.Type.VOICE.ordinal()) {
            setContentView(R.layout.em_context_menu_for_voice);
        } else if (type == EMMessage.Type.VIDEO.ordinal()) {
            setContentView(R.layout.em_context_menu_for_video);
        } else if (type == EMMessage.Type.FILE.ordinal()) {
            setContentView(R.layout.em_context_menu_for_location);
        }
        transpondLl = (LinearLayout) findViewById(R.id.transpond_ll);
        if (isChatRoom) {
            View forward = findViewById(R.id.forward);
            if (forward != null) {
                forward.setVisibility(View.GONE);
            }
        }

        // Unlike forward, recall is not null-checked, so every layout chosen above must contain a
        // view with the recall id.
        if (message.direct() == EMMessage.Direct.RECEIVE) {
            findViewById(R.id.recall).setVisibility(View.GONE);
        }

        // The transpond row appears only when BusinessId is exactly "11"; this comparison is
        // case-sensitive, unlike the video_voice_type checks.
        if (message.getStringAttribute("BusinessId", "").equals("11")) {
            if (transpondLl != null) {
                transpondLl.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * click event handler
     *
     * @param view
     */
    public void copy(View view) {
        setResult(RESULT_CODE_COPY);
        finish();
    }


    /**
     * click event handler
     *
     * @param view
     */
    public void delete(View view) {
        setResult(RESULT_CODE_DELETE);
        finish();

    }

    public void transpond(View view) {
        Intent intent = new Intent();
        // Only TXT and IMAGE messages are handled; for any other type the menu stays open and
        // nothing is returned.
        if (type == EMMessage.Type.TXT.ordinal()) {
            // text message
            EMTextMessageBody txtBody = (EMTextMessageBody) message.getBody();
            intent.putExtra("content", txtBody.getMessage());
            setResult(RESULT_TRANSPOND_NOTE, intent);
            finish();
        } else if (type == EMMessage.Type.IMAGE.ordinal()) {
            EMMessage message = ContextMenuActivity.this.message;
            final EMImageMessageBody imgBody = (EMImageMessageBody) message.getBody();
            String localUrl;
            // On API 29 and later the local file is taken from the body's URI path, on older
            // versions from the stored path; both yield a filesystem path for the File check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                localUrl = imgBody.getLocalUri().getPath();
            } else {
                localUrl = imgBody.getLocalUrl();
            }
            final File imgFile = new File(localUrl);

            // A file already on disk is returned at once; otherwise the remote original is
            // downloaded to the same local path, so the caller gets the same path either way.
            if (imgFile.exists()) {
                //原图文件存在，直接使用
                intent.putExtra("image", localUrl);
                setResult(RESULT_TRANSPOND_NOTE, intent);
                finish();
            } else {
                //原图文件不存在，下载原图
                String remoteUrl = imgBody.getRemoteUrl();
                download(remoteUrl, localUrl, intent);
            }
        }
    }

    /**
     * click event handler 转送
     *
     * @param view
     */
    public void forward(View view) {
        setResult(RESULT_CODE_FORWARD);
        finish();

    }

    /**
     * click event handler 撤回
     *
     * @param view
     */
    public void recall(View view) {
        setResult(RESULT_CODE_RECALL);
        finish();

    }

    /**
     * click event handler 语言转文本
     *
     * @param view
     */
    public void voiceToText(View view) {
        setResult(RESULT_VOICE_TO_TEXT);
        finish();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true marks the event as handled. No setResult is called, so the caller
        // receives Android's default cancelled result.
        finish();
        return true;
    }

    /**
     * Shows the wait dialog and downloads the original image to path, returning the saved path
     * through the given intent; on failure the activity stays open.
     */
    private void download(String url, final String path, final Intent intent) {

        //显示等待弹框
        WaitDialogUtils.getInstrance().showDialog(context);

        //下载原图
        XUtil.DownLoadFile(url, path, new MyProgressCallBack<File>() {
            @Override
            public void onStarted() {
                super.onStarted();
            }

            @Override
            public void onSuccess(File file) {
                // A null file shows the failure message, while a file with an empty path leaves
                // the menu open silently.
                if (file != null) {
                    if (!TextUtils.isEmpty(file.getPath())) {
                        intent.putExtra("image", file.getPath());
                        setResult(RESULT_TRANSPOND_NOTE, intent);
                        ContextMenuActivity.this.finish();
                    }
                } else {
                    SnackBarUtils.getInstance().showLongSnackBar("图片下载失败");
                }
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                super.onLoading(total, current, isDownloading);
            }

            @Override
            public void onError(Throwable e, boolean isOnCallback) {
                // The error is sent to crash reporting and shown to the user; the menu is not
                // closed, so the user can try again.
                CrashReport.postCatchedException(e);
                SnackBarUtils.getInstance().showLongSnackBar("图片下载失败");
            }

            @Override
            public void onFinished() {
                // onFinished runs after both success and error, so the wait dialog closes in
                // either case; cancellation dismisses it separately.
                WaitDialogUtils.getInstrance().dismissDialog();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                super.onCancelled(cex);
                WaitDialogUtils.getInstrance().dismissDialog();
            }
        });
    }

}
