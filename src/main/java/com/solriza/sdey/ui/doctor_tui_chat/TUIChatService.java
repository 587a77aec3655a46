package com.solriza.sdey.ui.doctor_tui_chat;

import android.content.Context;

import com.solriza.sdey.base.QYiApplication;

/**
 * The TUI chat module's entry: holds the application context its views start screens with.
 */
public class TUIChatService {
    private static final TUIChatService instance = new TUIChatService();
    private Context appContext;

    public static TUIChatService getInstance() {
        return instance;
    }

    public void init(Context context) {
        appContext = context.getApplicationContext();
    }

    /**
     * The context given to init, else the application's.
     */
    public Context getContext() {
        return appContext != null ? appContext : QYiApplication.getContext();
    }
}
