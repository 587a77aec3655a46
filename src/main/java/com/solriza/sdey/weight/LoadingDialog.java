package com.solriza.sdey.weight;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.solriza.sdey.R;

/**
 * Small "please wait" dialog with a spinner and a message, shown while a list loads. A tap
 * outside does not close it; the caller dismisses it when the request ends.
 */
public class LoadingDialog extends Dialog {

    private final String mMessage;

    public LoadingDialog(Context context, String message) {
        super(context);
        this.mMessage = message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_loading);
        setCanceledOnTouchOutside(false);
        TextView mTvMessage = findViewById(R.id.loading_message);
        mTvMessage.setText(mMessage);
    }
}
