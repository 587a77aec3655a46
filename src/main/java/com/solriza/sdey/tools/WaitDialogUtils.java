/*
 * Holds one lazily created instance that tracks the most recently shown WaitDialog. Each
 * showDialog call creates and tracks a new dialog. dismissDialog closes only that latest one,
 * through superDismiss, and only while it is still showing.
 */
package com.solriza.sdey.tools;

import android.content.Context;

import com.solriza.sdey.weight.WaitDialog;

public class WaitDialogUtils {

    private static WaitDialogUtils singleton;

    private WaitDialog mWaitDialog;

    private WaitDialogUtils() {
    }

    public static WaitDialogUtils getInstrance() {
        if (singleton == null) {
            singleton = new WaitDialogUtils();
        }
        return singleton;
    }


    public void showDialog(Context mContext) {
        mWaitDialog = new WaitDialog(mContext);
        mWaitDialog.show();
    }

    public void dismissDialog() {
        if (mWaitDialog != null && mWaitDialog.isShowing()) {
            mWaitDialog.superDismiss();
        }
    }
}
