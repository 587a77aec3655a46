package com.solriza.sdey.weight;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solriza.sdey.R;

import org.xutils.common.Callback;

/**
 * Download progress (the new app version, or the H5 bundle files). With a Cancelable the dialog
 * offers a cancel button that stops the download; with null (H5 update) it has none and closes
 * when the caller dismisses it.
 */
public class DownloadDialog extends Dialog {

    private final Callback.Cancelable mCancelable;
    private ProgressBar mProgressBar;
    private TextView mTvPercent;

    public DownloadDialog(Context context, Callback.Cancelable cancelable) {
        super(context);
        this.mCancelable = cancelable;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_download);
        setCancelable(false);
        mProgressBar = findViewById(R.id.download_progress);
        mProgressBar.setMax(100);
        mTvPercent = findViewById(R.id.download_percent);
        TextView mTvCancel = findViewById(R.id.download_cancel);
        if (mCancelable == null) {
            mTvCancel.setVisibility(View.GONE);
        } else {
            mTvCancel.setOnClickListener(v -> {
                mCancelable.cancel();
                dismiss();
            });
        }
    }

    /**
     * Shows current of total as a percentage; an unknown total (0 or less) shows 0%.
     */
    public void setProgress(long current, long total) {
        if (mProgressBar == null) {
            return;
        }
        int percent = total > 0 ? (int) Math.min(100, current * 100 / total) : 0;
        mProgressBar.setProgress(percent);
        mTvPercent.setText(percent + "%");
    }
}
