package com.solriza.sdey.hyphenate.easeui.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's letter strip beside a contact list: the chat UI kit's sidebar under the app's own
 * package, as GroupPickContactsActivity and EaseContactList name it.
 */
public class EaseSidebar extends com.hyphenate.easeui.widget.EaseSidebar {

    public EaseSidebar(Context context) {
        this(context, null);
    }

    public EaseSidebar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
