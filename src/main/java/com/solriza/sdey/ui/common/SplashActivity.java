/*
 * Decides where the app goes at launch. On first run it shows a consent dialog. Once the user has
 * accepted, it registers for events, starts SDKs and the push token, and asks the server for
 * version info. The version check either shows a forced-update dialog that downloads and installs
 * the APK, offers an optional background download, or falls through to goToApplication. That
 * method routes to the main or login screen by sending TO_MAIN or TO_LOGIN to the shared handler,
 * which waits switchTime before switching and finishing.
 */
package com.solriza.sdey.ui.common;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.apkfuns.logutils.LogUtils;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.hyphenate.chat.EMClient;
import com.solriza.sdey.R;
import com.solriza.sdey.base.BaseActivity;
import com.solriza.sdey.base.QYiApplication;
import com.solriza.sdey.entity.UpdateApkBean;
import com.solriza.sdey.hyphenate.EMHelper;
import com.solriza.sdey.listener.DialogBtnListener;
import com.solriza.sdey.push.HMSPushHelper;
import com.solriza.sdey.service.DownloadAPKService;
import com.solriza.sdey.tools.NetUtils;
import com.solriza.sdey.tools.SDKInitHelper;
import com.solriza.sdey.tools.SPNoClearUtils;
import com.solriza.sdey.tools.SPUtils;
import com.solriza.sdey.tools.SnackBarUtils;
import com.solriza.sdey.tools.Utils;
import com.solriza.sdey.tools.xutils.MyCallBack;
import com.solriza.sdey.tools.xutils.MyProgressCallBack;
import com.solriza.sdey.tools.xutils.XUtil;
import com.solriza.sdey.weight.BottomAgreeDialog;
import com.solriza.sdey.weight.CommonDialogOneBtn;
import com.solriza.sdey.weight.DownloadDialog;
import com.solriza.sdey.weight.SecrecyAgreementDialog;
import com.solriza.sdey.weight.UpdateNoticeDialog;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 启动页
 */
@ContentView(R.layout.activity_splash)
public class SplashActivity extends BaseActivity {

    /**
     * Captured during construction and used as the Context for dialogs, intents and anonymous
     * callbacks, where a plain this would refer to the callback object.
     */
    private Context mContext = this;

    @ViewInject(R.id.mTvVersion)
    TextView mTvVersion;

    /**
     * Delay in milliseconds before the switch to the next screen; if goToApplication runs at time
     * t, the next screen starts at about t + 500.
     */
    private int switchTime = 500;

    /**
     * Values of Message.what understood by handler; any other value is ignored.
     */
    private static final int TO_MAIN = 0;
    private static final int TO_LOGIN = 1;
    private static final int REQUEST_CODE_SETTING = 1;

    /**
     * isToMain starts true and is cleared by logoutSystem, so a TO_MAIN message handled after a
     * logout schedules nothing.
     */
    private boolean isToMain = true, isLogOut = false;
    /**
     * Handle of the APK download. download() assigns it before downloadDialog builds the
     * DownloadDialog, so the dialog receives the live handle rather than null.
     */
    private Callback.Cancelable cancelable;
    /**
     * Progress dialog for the forced download; the download callbacks null-check it because the
     * download starts before this field is assigned.
     */
    private DownloadDialog dialog;
    private UpdateNoticeDialog updateNoticeDialog;
    private CommonDialogOneBtn dialogFail;
    private SecrecyAgreementDialog secrecyAgreementDialog;

    /**
     * Set only by the forced-update cancel button, so the dismiss listener finishes the activity
     * on cancel but not when the user chose to download.
     */
    private boolean isFinish;
    private boolean isFinsih;


    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, the main
     * thread, so navigation runs on the UI thread. Each message posts a delayed runnable to this
     * same handler, and onDestroy clears both kinds of pending work.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message message) {
            super.handleMessage(message);
            switch (message.what) {
                case TO_MAIN:
                    // The flag is read when the message is handled, not inside the delayed
                    // runnable. After the runnable is posted, only onDestroy's cleanup stops it.
                    if (isToMain)
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Intent it = new Intent(mContext, TabMainActivity.class);
                                startActivity(it);
                                // Finishing removes the splash from the back stack, so Back on the
                                // next screen does not return here.
                                finish();
                            }
                        }, switchTime);
                    break;
                case TO_LOGIN:
                    handler.postDelayed(() -> {
                        // Ends any remaining IM session before showing login, so the login screen
                        // never starts while the old account is still connected.
                        if (EMHelper.getInstance().isLoggedIn())
                            EMHelper.getInstance().logout(true, false, null);
                        Intent it = new Intent(mContext, LoginActivity.class);
                        startActivity(it);
                        finish();
                    }, switchTime);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //状态栏混合模式
        ImmersionBar.with(this).fullScreen(true).init();
        // Runs before init so every later layout and dialog uses a font scale of 1. For example, a
        // system setting of 1.3 is rendered at 1.0.
        initFontScale();
        //保证从后台再次启动的时候正常进入初始界面
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        init();
    }

    private void init() {
        // Any stored value other than "1" (case-insensitive), including the empty default on first
        // run, shows the consent dialog. Otherwise the setup below runs straight away.
        if (!getSharedPreferences("SP_SHOW_SECRECY_AGREEMENT", MODE_PRIVATE).getString(
                "SP_SHOW_SECRECY_AGREEMENT", "").equalsIgnoreCase("1")) {
            showAgreeDialog();
        } else {
            // Registration lets logoutSystem receive its tagged event while the splash is alive;
            // onDestroy unregisters it.
            EventBus.getDefault().register(this);
            //版本号
            mTvVersion.setText("V" + Utils.getAppVersionName(this));
            initHUAWEIPushToken();
            // SDKs are started only on this path or after the user agrees in showAgreeDialog,
            // never before consent.
            SDKInitHelper.getInstance().initAllSDK();
            //请求更新
            checkVersion();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Passing null removes every pending message and delayed runnable, so a destroyed splash
        // never starts another screen.
        handler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Routing order: an empty stored user_cid goes to login; a stored id with an active IM session
     * goes to main; a stored id without a session goes to login. For example, user_cid "" leads to
     * TO_LOGIN even if IM is logged in.
     */
    private void goToApplication() {
        if (SPUtils.getSp("user_cid", "").equals("")) {
            handler.sendEmptyMessage(TO_LOGIN);
        } else if (EMHelper.getInstance().isLoggedIn()) {
            long start = System.currentTimeMillis();
            // TO_MAIN is sent without waiting for this thread, so group and conversation loading
            // runs alongside the delayed switch.
            new Thread(new Runnable() {
                public void run() {
                    // 加载所有群组到内存，此方法需要在ui主线程的子线程中调用
                    EMClient.getInstance().groupManager().loadAllGroups();
                    // 加载所有会话到内存
                    EMClient.getInstance().chatManager().loadAllConversations();
                }
            }).start();
            handler.sendEmptyMessage(TO_MAIN);
        } else {
            handler.sendEmptyMessage(TO_LOGIN);
        }
    }

    /**
     * 登出系统
     */
    @Subscriber(tag = "TAG_LOGOUT_SYSTEM")
    private void logoutSystem(String tag) {
        // Uses the application context with FLAG_ACTIVITY_NEW_TASK and a LOGIN_TIME_OUT extra, so
        // the main screen learns the session ended. The isToMain flag then blocks the splash's own
        // route to main.
        Intent intent = new Intent(QYiApplication.getInstance(), TabMainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("LOGIN_TIME_OUT", "LOGIN_TIME_OUT");
        startActivity(intent);
        isToMain = false;
        finish();
    }

    /**
     * 检测是否有新版本
     */
    private void checkVersion() {
        // 判断网络链接
        if (NetUtils.isNetworkAvailable(mContext)) {
            // Query parameters for the update check, including the installed version name.
            Map<String, Object> map = new HashMap();
            map.put("from", "doc");
            map.put("src", "Android");
            map.put("ver", Utils.getAppVersionName(this));
            // 获取更新的网络接口
            XUtil.Get("https://test.example/app/service/AppUpdate/ver.ashx", map, new MyCallBack<String>() {
                @Override
                public void onSuccess(String result) {
                    if (result != null) {
                        LogUtils.json(result);
                        UpdateApkBean bean = new Gson().fromJson(result, UpdateApkBean.class);
                        // Compares the server's numeric version code with the installed one. A
                        // server value of "12" against an installed 11 opens an update dialog,
                        // while an equal, lower or missing code proceeds straight to the app.
                        if (bean.getVersioncode() != null && Integer.parseInt(bean.getVersioncode()) > Utils.getAppVersionCode(mContext)) {
                            // Ismustupdate "1" marks a forced update: the user can only download
                            // or leave; there is no way into the app.
                            if (bean.getIsmustupdate().equals("1")) {
                                // 弹出更新框
                                updateNoticeDialog = new UpdateNoticeDialog(mContext, bean.getUpdatecontent(), new DialogBtnListener() {
                                    @Override
                                    public void btnCancel() {
                                        isFinish = true;
                                        updateNoticeDialog.dismiss();
                                    }

                                    @Override
                                    public void btnSubmit() {
                                        // Dismissing before the download starts leaves isFinish
                                        // false, so the dismiss listener does not close the
                                        // activity during the download.
                                        updateNoticeDialog.dismiss();
                                        downloadDialog(bean);
                                    }
                                }, bean.getVersionname());
                                updateNoticeDialog.show();
                                // The listener fires on any dismissal, including the one inside
                                // btnSubmit; isFinish decides whether the activity closes.
                                updateNoticeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                        if (isFinish)
                                            finish();
                                    }
                                });
                            } else {
                                // Optional update: both buttons continue into the app, and the
                                // download is handed to a service so it does not block launch.
                                updateNoticeDialog = new UpdateNoticeDialog(mContext, bean.getUpdatecontent(), new DialogBtnListener() {
                                    @Override
                                    public void btnCancel() {
                                        updateNoticeDialog.dismiss();
                                        goToApplication();
                                    }

                                    @Override
                                    public void btnSubmit() {
                                        // The component is named explicitly, so the service is
                                        // chosen by class, not by the action string; the path goes
                                        // in the download_path extra.
                                        Intent intent = new Intent(mContext, DownloadAPKService.class);
                                        intent.setAction("android.intent.action.RESPOND_VIA_MESSAGE");
                                        intent.putExtra("download_path", bean.getVersionpath());
                                        startService(intent);
                                        goToApplication();
                                        updateNoticeDialog.dismiss();
                                    }
                                }, bean.getVersionname());
                                updateNoticeDialog.show();
                            }
                        } else {
                            goToApplication();
                        }
                    }
                }

                @Override
                public void onFinished() {
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    // A failed check is reported to the crash reporter and shown briefly, then
                    // launch continues, so a server error never blocks entry.
                    CrashReport.postCatchedException(ex);
                    SnackBarUtils.getInstance().showShortSnackBar(mContext, "获取更新信息失败");
                    goToApplication();
                }
            });
        } else {
            // Without a network the update check is skipped. The only button dismisses the dialog,
            // and any dismissal finishes the activity, so the user must relaunch.
            dialogFail = Utils.getOneBtnToastDialog("请检查网络连接", mContext, new DialogBtnListener() {
                @Override
                public void btnSubmit() {
                    dialogFail.dismiss();
                }

                @Override
                public void btnCancel() {

                }
            }, false, "");
            dialogFail.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    finish();
                }
            });
            dialogFail.show();
        }
    }

    /**
     * Chooses where the APK is saved, starts the download, then shows progress.
     */
    private void downloadDialog(final UpdateApkBean bean) {
        String savePath;
        if (Environment.getExternalStorageState()
                .equals(Environment.MEDIA_MOUNTED)) {
            savePath = Environment.getExternalStorageDirectory()
                    .getAbsolutePath() + "/com.solriza.sdey/zyy_doctor"
                    + ".apk";
        } else {
            savePath = Environment.getExternalStorageDirectory()
                    .getAbsolutePath() + "/com.solriza.sdey/zyy_doctor"
                    + ".apk";
        }
        // On API 23 and above the app-private files directory replaces the external path. For
        // example, the file becomes filesDir/apk/qyi_doctor.apk.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            savePath = mContext.getFilesDir() + "/apk/" + "qyi_doctor.apk";
        }
        // Must run before the DownloadDialog is built, because the dialog takes the cancelable
        // that download() assigns.
        download(bean.getVersionpath(), savePath);
        dialog = new DownloadDialog(mContext, cancelable);
        dialog.show();
    }

    private void download(String url, String path) {
        // A successful download hands the file to the installer. A failed one only shows the error
        // and leaves the splash open; a cancelled one finishes the activity.
        cancelable = XUtil.DownLoadFile(url, path, new MyProgressCallBack<File>() {
            @Override
            public void onSuccess(File result) {
                openFile(mContext, result);
                if (dialog != null)
                    dialog.dismiss();
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                super.onLoading(total, current, isDownloading);
                if (dialog != null) {
                    // Progress is passed as current then total bytes, straight from xUtils'
                    // loading callback.
                    dialog.setProgress(current, total);
                }
            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                CrashReport.postCatchedException(ex);
                ex.printStackTrace();
                SnackBarUtils.getInstance().showLongSnackBar(mContext, ex.toString());
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                super.onCancelled(cex);
                SnackBarUtils.getInstance().showLongSnackBar(mContext, "下载已取消");
                finish();
            }
        });
    }

    /**
     * 打开下载好的Apk文件（进行安装）
     */
    public void openFile(Context mContext, File file) {
        Intent intent = new Intent();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(FileProvider.getUriForFile(mContext, "com.solriza.sdey" +
                    ".fileProvider", file), "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            // SetFlags replaces earlier flags, but addFlags below only adds. On N and above the
            // intent therefore carries both the read grant and FLAG_ACTIVITY_NEW_TASK.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        startActivity(intent);
        // The splash closes once the installer is launched; the app does not return here
        // afterwards.
        finish();
    }

    /**
     * 用户协议
     */
    private void showAgreeDialog() {
        // Bottom dialog whose clicks are watched only on the two views with these IDs.
        final BottomAgreeDialog dialog = new BottomAgreeDialog(this, R.layout.dialog_agreement_dialog, new int[]{R.id.mTvUnAgree, R.id.mTvAgree}, true);
        dialog.show();
        dialog.setOnBottomItemClickListener((agreeDialog, view) -> {
            switch (view.getId()) {
                case R.id.mTvUnAgree:
                    agreeDialog.dismiss();
                    finish();
                    break;
                case R.id.mTvAgree:
                    // Repeats the accepted branch of init, and also stores the consent flag "1" so
                    // the next launch skips this dialog. It also saves the ANDROID_ID through
                    // SPNoClearUtils.
                    EventBus.getDefault().register(this);
                    //版本号
                    mTvVersion.setText("V" + Utils.getAppVersionName(this));
                    initHUAWEIPushToken();
                    SDKInitHelper.getInstance().initAllSDK();
                    getSharedPreferences("SP_SHOW_SECRECY_AGREEMENT", MODE_PRIVATE).edit().putString("SP_SHOW_SECRECY_AGREEMENT", "1").apply();
                    SPNoClearUtils.setSP("SP_ANDROID_ID", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
                    //请求更新
                    checkVersion();
                    agreeDialog.dismiss();
                    break;
            }
        });
        // Neither Back nor an outside touch can dismiss the dialog, so the user must pick one of
        // the two buttons.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
    }

    public void initFontScale() {
        Resources res = getResources();
        Configuration config = res.getConfiguration();
        // A multiplier of 1 means the normal font size; updateConfiguration applies it to this
        // activity's Resources.
        config.fontScale = 1;//1 设置正常字体大小的倍数
        res.updateConfiguration(config, res.getDisplayMetrics());
    }

    private void initHUAWEIPushToken() {
        // Requests a token, then sends whatever token is already cached. When nothing is cached
        // yet (null), nothing is sent during this call.
        HMSPushHelper.getInstance().getHMSToken(this);
        String hmsToken = HMSPushHelper.getInstance().getCachedToken();
        if(hmsToken != null){
            EMClient.getInstance().sendHMSPushTokenToServer(hmsToken);
            LogUtils.i(" sendHMSPushTokenToServer = token = " + hmsToken);
        }
    }
}
