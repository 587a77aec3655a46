/*
 * Base fragment that loads the logged-in user from the GreenDao store when created, and once its
 * activity exists pads the status-bar container by QYiApplication.STATUS_BAR_HEIGHT, as
 * BaseActivity does. It leaves the immersion bar unconfigured and offers the same waiting-dialog
 * helpers as BaseActivity.
 */
package com.solriza.sdey.base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.gyf.immersionbar.components.ImmersionFragment;
import com.solriza.sdey.R;
import com.solriza.sdey.greendao.GreenDaoManager;
import com.solriza.sdey.greendao.entity.LoginUser;
import com.solriza.sdey.listener.DialogDismissListener;
import com.solriza.sdey.weight.WaitDialog;

import java.util.Objects;

public class BaseFragment extends ImmersionFragment {

    @Override
    public void initImmersionBar() {

    }

    protected LoginUser user;
    protected String TAG = getClass().getSimpleName();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // user is read once per fragment creation, so a later change in the stored login is not
        // seen until the fragment is created again.
        user = GreenDaoManager.getInstance().getLoginUser();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try {
            // getView() is null when onCreateView returned no view; requireNonNull then throws,
            // and the catch skips the padding.
            View statusBarContainer = Objects.requireNonNull(getView()).findViewById(R.id.status_bar_container);
            if (statusBarContainer != null) {
                statusBarContainer.setPadding(0, QYiApplication.STATUS_BAR_HEIGHT, 0, 0);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    private WaitDialog mWaitDialog;

    /**
     * 显示对话框
     *
     * @param message 内容
     */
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
        // Only the dialog from the most recent showDialog call is closed; earlier ones are no
        // longer referenced.
        if (mWaitDialog != null && mWaitDialog.isShowing()) {
            mWaitDialog.superDismiss();
        }
    }
}
