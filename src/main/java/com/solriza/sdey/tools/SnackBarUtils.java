/*
 * Shows short or long Android Toast messages through one shared instance that holds the Context
 * set by init. Every show method funnels into showSnackBar, so init must run before any message is
 * shown.
 */
package com.solriza.sdey.tools;

import android.content.Context;
import android.widget.Toast;

public class SnackBarUtils {
    private Context mContext;
    private static SnackBarUtils snackBarUtils = null;

    public void init(Context context) {
        mContext = context;
    }

    public static SnackBarUtils getInstance() {
        if (snackBarUtils == null) {
            snackBarUtils = new SnackBarUtils();
        }
        return snackBarUtils;
    }

    public void showShortSnackBar(Context context, String message) {
        showSnackBar(message, Toast.LENGTH_SHORT);
    }

    public void showShortSnackBar(Context context, int message) {
        // The context argument is not used; the resource id is resolved through the stored context
        // instead.
        showSnackBar(mContext.getString(message), Toast.LENGTH_SHORT);
    }

    public void showLongSnackBar(Context context, String message) {
        showSnackBar(message, Toast.LENGTH_LONG);
    }

    public void showShortSnackBar(String message) {
        showSnackBar(message, Toast.LENGTH_SHORT);
    }

    public void showShortSnackBar(int message) {
        showSnackBar(mContext.getString(message), Toast.LENGTH_SHORT);
    }

    public void showLongSnackBar(String message) {
        showSnackBar(message, Toast.LENGTH_LONG);
    }

    /**
     * length goes straight to Toast, such as Toast.LENGTH_LONG from the long variants.
     */
    public void showSnackBar(String message, int length) {
        Toast toast = Toast.makeText(mContext, message, length);
        toast.show();
    }
}
