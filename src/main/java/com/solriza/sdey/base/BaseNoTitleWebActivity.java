package com.solriza.sdey.base;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.solriza.sdey.weight.WaitDialog;

import org.xutils.x;

/**
 * Base of the web pages without the app's title bar: like BaseActivity it injects the xUtils
 * views and keeps the activity on ActivityManager's stack, but leaves the status bar to the
 * subclass, which colours it for the page.
 */
public class BaseNoTitleWebActivity extends AppCompatActivity {

    protected final String TAG = getClass().getSimpleName();
    protected BaseNoTitleWebActivity context;
    private WaitDialog mWaitDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = this;
        // Sets the content view from @ContentView and fills the @ViewInject fields.
        x.view().inject(this);
        ActivityManager.instance().push(this);
    }

    @Override
    protected void onDestroy() {
        ActivityManager.instance().finish(this);
        super.onDestroy();
    }

    public void showDialog(Context context, String message) {
        mWaitDialog = new WaitDialog(context, message);
        mWaitDialog.show();
    }

    public void dismissDialog() {
        if (mWaitDialog != null && mWaitDialog.isShowing()) {
            mWaitDialog.superDismiss();
        }
    }
}
