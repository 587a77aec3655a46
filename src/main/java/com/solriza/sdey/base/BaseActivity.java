/*
 * Base for the app's activities: on creation it sets up the status bar, injects layout and views
 * through xUtils, pads the status-bar container and registers with ActivityManager, and on
 * destruction it unregisters. It also pins resources to a default configuration and gives
 * subclasses a waiting dialog and a logout call.
 */
package com.solriza.sdey.base;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.gyf.immersionbar.ImmersionBar;
import com.solriza.sdey.R;
import com.solriza.sdey.hyphenate.EMHelper;
import com.solriza.sdey.hyphenate.easeui.controller.EaseUI;
import com.solriza.sdey.listener.DialogDismissListener;
import com.solriza.sdey.weight.WaitDialog;

import org.xutils.x;

public class BaseActivity extends AppCompatActivity {

    protected final String TAG = getClass().getSimpleName();
    protected BaseActivity context;
    private WaitDialog mWaitDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // TAG is the runtime simple class name, so only an activity class named SplashActivity
        // (any letter case) skips the transparent status bar.
        if (!TAG.equalsIgnoreCase("SplashActivity")) {
            ImmersionBar.with(this)
                    .transparentStatusBar()
                    .statusBarDarkFont(true)
                    .init();
        }
        this.context = BaseActivity.this;
        // Injection sets the content view from @ContentView and fills @ViewInject fields; it must
        // run before the findViewById below and before subclasses such as ListActivity use their
        // views after super.onCreate.
        x.view().inject(this);
        View statusBarContainer = this.findViewById(R.id.status_bar_container);
        if (statusBarContainer != null) {
            statusBarContainer.setPadding(0, QYiApplication.STATUS_BAR_HEIGHT, 0, 0);
        }
        ActivityManager.instance().push(BaseActivity.this);
    }

    /**
     * 重写该方法，防止字体大小调整影响UI的显示
     */
    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        Configuration configuration = new Configuration();
        configuration.setToDefaults();
        // Every call overwrites the shared Resources with a default Configuration, so a larger
        // system font scale never reaches the layouts.
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return resources;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (EaseUI.getInstance().getNotifier() != null) {
            EaseUI.getInstance().getNotifier().reset();
        }
    }

    @Override
    protected void onDestroy() {
        // The activity is already finishing here, so ActivityManager skips finish() and only drops
        // it from its stack.
        ActivityManager.instance().finish(BaseActivity.this);
        super.onDestroy();
    }

    public void showDialog(Context context, String message, DialogDismissListener listener) {
        mWaitDialog = new WaitDialog(context, message, listener);
        mWaitDialog.show();
    }
    public void showDialog(Context context, String message) {
        mWaitDialog = new WaitDialog(context, message);
        mWaitDialog.show();
    }

    public void showDialog(Context context) {
        mWaitDialog = new WaitDialog(context);
        mWaitDialog.show();
    }

    public void dismissDialog() {
        // Each showDialog replaces mWaitDialog, so only the latest dialog is closed here; an
        // earlier one still showing stays open.
        if (mWaitDialog != null && mWaitDialog.isShowing()) {
            mWaitDialog.superDismiss();
        }
    }

    //登出
    protected void logout() {
        EMHelper.getInstance().logout(true, true, null);
    }
}
