package com.nordnetab.chcp.main.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One background thread for all file and network work of the hot update, so copying, cleaning,
 * requesting, downloading and installing never overlap and run in the order they were asked for.
 */
public class WorkQueue {

    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    private static Handler mainHandler;

    private WorkQueue() {
    }

    public static void execute(Runnable task) {
        EXECUTOR.execute(task);
    }

    /** Runs the task on the main thread (screens and snack bars are touched there). */
    public static synchronized void onMainThread(Runnable task) {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        mainHandler.post(task);
    }
}
