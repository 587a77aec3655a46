/*
 * Wraps Logcat so that debug, info and error output appears only when BuildConfig.LOG_DEBUG is on.
 * Error overloads accept an object or a throwable, and a throwable is logged as its full stack
 * trace. save, in any build, appends a timestamped line to a log file in the JVM temp directory.
 */
package com.solriza.sdey.tools;

import android.util.Log;

import com.solriza.sdey.BuildConfig;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日志工具. Logcat output only when BuildConfig.LOG_DEBUG is on; save writes a line to the log
 * file in the app's temporary directory whatever the build.
 */
public class CLogger {
    private static final String TAG = "CLogger";
    private static final String LOG_FILE = "clogger.log";

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        if (BuildConfig.LOG_DEBUG) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void i(String msg) {
        // Unlike d and e, this level always uses the default tag.
        if (BuildConfig.LOG_DEBUG) {
            Log.i(TAG, String.valueOf(msg));
        }
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        if (BuildConfig.LOG_DEBUG) {
            Log.e(tag, String.valueOf(msg));
        }
    }

    /**
     * String.valueOf turns a null object into the text "null" rather than failing.
     */
    public static void e(Object obj) {
        e(TAG, String.valueOf(obj));
    }

    public static void e(Throwable throwable) {
        e(TAG, exception2String(throwable));
    }

    /**
     * 异常堆栈转字符串
     */
    public static String exception2String(Throwable throwable) {
        // A null throwable yields "" rather than an exception.
        if (throwable == null) {
            return "";
        }
        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        // The text includes the causes printed with the trace.
        throwable.printStackTrace(printWriter);
        printWriter.flush();
        return writer.toString();
    }

    /**
     * 保存日志到文件: appends the time and the message as one line.
     */
    public static void save(String msg) {
        String dir = System.getProperty("java.io.tmpdir");
        // Without a temp directory the message is dropped.
        if (dir == null) {
            return;
        }
        // A new formatter is built on each call, so nothing is shared between threads.
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
        // Append mode keeps earlier lines, and try-with-resources closes the file even when the
        // write fails.
        try (FileWriter writer = new FileWriter(new File(dir, LOG_FILE), true)) {
            writer.write(time + " " + msg + "\n");
        } catch (IOException e) {
            // This failure goes to Log.e directly, so it shows even when LOG_DEBUG is off.
            Log.e(TAG, "save log failed", e);
        }
    }
}
