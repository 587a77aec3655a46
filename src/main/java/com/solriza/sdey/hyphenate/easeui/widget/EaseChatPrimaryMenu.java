/*
 * Builds the chat's input row from one layout and reports its events to a single
 * PrimaryMenuListener: send with the typed text, the more button, a tap on the text box, and each
 * text change. The send and more buttons swap as the box gains or loses text, so after any change
 * exactly one of them is visible. Events are dropped while no listener is set.
 */
package com.solriza.sdey.hyphenate.easeui.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.solriza.sdey.R;

/**
 * The input row of the chat screen: the text box, the send button (shown while there is text)
 * and the "more" button that opens the extend menu.
 */
public class EaseChatPrimaryMenu extends LinearLayout {
    private EditText editText;
    private Button buttonSend;
    private View buttonMore;
    private PrimaryMenuListener listener;

    public EaseChatPrimaryMenu(Context context) {
        this(context, null);
    }

    public EaseChatPrimaryMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.ease_widget_chat_primary_menu, this);
        editText = (EditText) findViewById(R.id.et_sendmessage);
        buttonSend = (Button) findViewById(R.id.btn_send);
        buttonMore = findViewById(R.id.btn_more);

        buttonSend.setOnClickListener(v -> {
            if (listener != null) {
                // The text is read before the box is cleared; clearing fires onTextChanged, which
                // hides send, shows more and reports an empty onTyping before onSendBtnClicked
                // runs. With no listener the click does nothing and the text stays.
                String s = editText.getText().toString();
                editText.setText("");
                listener.onSendBtnClicked(s);
            }
        });
        buttonMore.setOnClickListener(v -> {
            if (listener != null) {
                listener.onToggleExtendClicked();
            }
        });
        editText.setOnClickListener(v -> {
            if (listener != null) {
                listener.onEditTextClicked();
            }
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Example: deleting the last character gives an empty s, so send goes GONE and
                // more becomes visible.
                boolean hasText = !TextUtils.isEmpty(s);
                buttonSend.setVisibility(hasText ? View.VISIBLE : View.GONE);
                buttonMore.setVisibility(hasText ? View.GONE : View.VISIBLE);
                if (listener != null) {
                    listener.onTyping(s, start, before, count);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Set here because the watcher runs only on a change, so send stays hidden until the first
        // text arrives.
        buttonSend.setVisibility(View.GONE);
    }

    public EditText getEditText() {
        return editText;
    }

    /** Appends text at the cursor, as the @-member picker does. */
    public void onTextInsert(CharSequence text) {
        int start = editText.getSelectionStart();
        Editable editable = editText.getEditableText();
        // Inserting into the editable fires the text watcher, so inserted text updates the buttons
        // and reaches onTyping just like typed text.
        editable.insert(start, text);
    }

    public void setPrimaryMenuListener(PrimaryMenuListener listener) {
        this.listener = listener;
    }

    public interface PrimaryMenuListener {
        void onSendBtnClicked(String content);

        void onToggleExtendClicked();

        void onEditTextClicked();

        void onTyping(CharSequence s, int start, int before, int count);
    }
}
