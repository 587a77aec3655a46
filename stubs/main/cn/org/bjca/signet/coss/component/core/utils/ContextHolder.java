// Stand-in for the BJCA COSS signing SDK, which no registry serves here: only the members this
// app and the SDK's tasks (component.core.task) call.
package cn.org.bjca.signet.coss.component.core.utils;

import android.content.Context;

/**
 * Keeps the application context of the task that is running.
 */
public final class ContextHolder {
    private static volatile Context context;

    private ContextHolder() {
    }

    public static void bind(Context ctx) {
        context = ctx == null ? null : ctx.getApplicationContext();
    }

    public static void hold(Context ctx) {
        bind(ctx);
    }

    public static void release() {
        context = null;
    }

    public static Context get() {
        return context;
    }
}
