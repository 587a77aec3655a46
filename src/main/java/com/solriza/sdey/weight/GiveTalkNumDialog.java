package com.solriza.sdey.weight;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.solriza.sdey.R;
import com.solriza.sdey.listener.CommonBtnListener;

/**
 * Asks how many more messages the patient may send. The typed number goes to btnSubmit as text,
 * unchecked: the listener validates it and dismisses the dialog.
 */
public class GiveTalkNumDialog extends Dialog {

    private final CommonBtnListener<String> listener;

    public GiveTalkNumDialog(Activity activity, CommonBtnListener<String> listener) {
        super(activity);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_give_talk_num);
        setCanceledOnTouchOutside(false);
        final EditText mEtNum = findViewById(R.id.give_talk_num_input);
        TextView mTvCancel = findViewById(R.id.give_talk_num_cancel);
        TextView mTvSure = findViewById(R.id.give_talk_num_sure);
        mTvCancel.setOnClickListener(v -> listener.btnCancel());
        mTvSure.setOnClickListener(v -> submit(listener, mEtNum.getText().toString().trim()));
    }

    /**
     * CommonBtnListener&lt;String&gt; has two btnSubmit(String) methods (the typed one and the
     * position one), so a direct call is ambiguous; this goes through the typed one, which the
     * caller's btnSubmit(String) overrides.
     */
    private static <T> void submit(CommonBtnListener<T> listener, T data) {
        listener.btnSubmit(data);
    }
}
