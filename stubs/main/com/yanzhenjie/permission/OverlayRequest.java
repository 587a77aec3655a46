// Stand-in for the AndPermission library, which no registry serves here: only the members this app calls.
package com.yanzhenjie.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

/**
 * Asks for the right to draw over other apps. When it is missing, the system settings page for
 * it opens; on return, onGranted or onDenied runs according to what the user chose.
 */
public final class OverlayRequest {
    private final Context context;
    private Action<Void> granted;
    private Action<Void> denied;

    OverlayRequest(Context context) {
        this.context = context;
    }

    public OverlayRequest onGranted(Action<Void> granted) {
        this.granted = granted;
        return this;
    }

    public OverlayRequest onDenied(Action<Void> denied) {
        this.denied = denied;
        return this;
    }

    public void start() {
        Activity activity = AndPermission.findActivity(context);
        if (canDraw() || activity == null || activity.isFinishing()) {
            report();
            return;
        }
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + context.getPackageName()));
        RequestFragment.startForResult(activity, intent, this::report);
    }

    private boolean canDraw() {
        return Build.VERSION.SDK_INT < 23 || Settings.canDrawOverlays(context);
    }

    private void report() {
        if (canDraw()) {
            if (granted != null) {
                granted.onAction(null);
            }
        } else if (denied != null) {
            denied.onAction(null);
        }
    }
}
