// Stand-in for the AndPermission library, which no registry serves here: only the members this app calls.
package com.yanzhenjie.permission;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

/** Entry point: {@code AndPermission.with(context).runtime()...} or {@code .overlay()...}. */
public final class AndPermission {
    private AndPermission() {
    }

    public static Options with(Context context) {
        return new Options(context);
    }

    /** The kinds of request that can be made for one context. */
    public static final class Options {
        private final Context context;

        Options(Context context) {
            this.context = context;
        }

        public RuntimeOption runtime() {
            return new RuntimeOption(context);
        }

        public OverlayRequest overlay() {
            return new OverlayRequest(context);
        }
    }

    static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
