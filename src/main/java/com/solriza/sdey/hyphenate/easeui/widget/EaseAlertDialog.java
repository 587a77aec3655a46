/*
 * A Dialog that reports which button closed it. The constructor only stores title, message,
 * bundle, callback and whether to show cancel; onCreate inflates the layout and applies them.
 * Either button dismisses the dialog first and then calls AlertDialogUser with the stored bundle.
 * Closing by back or by touching outside skips onAnswer, so the callback gets no result in that
 * case.
 */
package com.solriza.sdey.hyphenate.easeui.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.solriza.sdey.R;

/**
 * Simple alert: an optional title, the message and an OK button, plus a cancel button when asked
 * for. The answer goes to the AlertDialogUser together with the bundle the dialog was given.
 */
public class EaseAlertDialog extends Dialog {

    /**
     * confirmed is true for OK and false for Cancel; bundle is the one given to the constructor
     * and may be null.
     */
    public interface AlertDialogUser {
        void onResult(boolean confirmed, Bundle bundle);
    }

    private final String title;
    private final String msg;
    private final AlertDialogUser user;
    private final Bundle bundle;
    private final boolean showCancel;

    public EaseAlertDialog(Context context, int msgId) {
        // Message-only form: no title, no cancel button and no callback, so OK just closes the
        // notice.
        this(context, null, context.getResources().getString(msgId), null, null, false);
    }

    public EaseAlertDialog(Context context, String title, String msg, Bundle bundle, AlertDialogUser user, boolean showCancel) {
        super(context);
        this.title = title;
        this.msg = msg;
        this.user = user;
        this.bundle = bundle;
        this.showCancel = showCancel;
        // Touching outside closes the dialog without calling AlertDialogUser.
        setCanceledOnTouchOutside(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before the content is set, so this must
        // stay ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ease_alert_dialog);

        TextView titleView = (TextView) findViewById(R.id.title);
        TextView messageView = (TextView) findViewById(R.id.alert_message);
        Button cancel = (Button) findViewById(R.id.btn_cancel);
        Button ok = (Button) findViewById(R.id.btn_ok);

        // A null or empty title hides the title view, so no blank row is left.
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setText(title);
        }
        messageView.setText(msg);
        // A hidden cancel button still gets a listener below, but it can't be pressed.
        cancel.setVisibility(showCancel ? View.VISIBLE : View.GONE);
        ok.setOnClickListener(v -> onAnswer(true));
        cancel.setOnClickListener(v -> onAnswer(false));
    }

    private void onAnswer(boolean confirmed) {
        dismiss();
        // With no callback, as in the message-only constructor, either button only closes the
        // dialog.
        if (user != null) {
            user.onResult(confirmed, bundle);
        }
    }
}
