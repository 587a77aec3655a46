/*
 * Forwards each log call to IMLog's matching static method after putting "TUIChat-" in front of
 * the tag, so all chat log lines share one tag prefix.
 */
package com.solriza.sdey.ui.doctor_tui_chat.util;

import com.tencent.imsdk.common.IMLog;

public class TUIChatLog extends IMLog {
    private static final String PRE = "TUIChat-";

    private static String mixTag(String tag) {
        StringBuffer builder = new StringBuffer();
        builder.append(PRE).append(tag);
        return builder.toString();
    }

    public static void v(String tag, String message) {
        IMLog.v(mixTag(tag), message);
    }

    public static void d(String tag, String message) {
        IMLog.d(mixTag(tag), message);
    }

    public static void i(String tag, String message) {
        IMLog.i(mixTag(tag), message);
    }

    public static void w(String tag, String message) {
        IMLog.w(mixTag(tag), message);
    }

    /**
     * The throwable's message is appended straight after the text with no separator, and only that
     * message is logged, not the stack trace; tr must be non-null because getMessage is called on
     * it.
     */
    public static void w(String tag, String message, Throwable tr) {
        StringBuffer builder = new StringBuffer();
        builder.append(message).append(tr.getMessage());
        IMLog.w(mixTag(tag), builder.toString());
    }

    public static void e(String tag, String message) {
        IMLog.e(mixTag(tag), message);
    }

}
