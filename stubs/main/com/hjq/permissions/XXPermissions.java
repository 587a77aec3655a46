// Stand-in for the XXPermissions library, which no registry serves here: only the members this app calls.
package com.hjq.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Asks Android for runtime permissions and reports the outcome. Permissions already granted are
 * reported at once; missing ones are requested from the user through the activity, and the
 * answer is read back from Android's own permission state.
 */
public final class XXPermissions {
    private final Context context;
    private final Set<String> permissions = new LinkedHashSet<>();

    private XXPermissions(Context context) {
        this.context = context;
    }

    public static XXPermissions with(Context context) {
        return new XXPermissions(context);
    }

    public XXPermissions permission(String... permissions) {
        if (permissions != null) {
            Collections.addAll(this.permissions, permissions);
        }
        return this;
    }

    /** True when every given permission is granted. */
    public static boolean isGranted(Context context, String... permissions) {
        for (String permission : permissions) {
            if (!isGranted(context, permission)) {
                return false;
            }
        }
        return true;
    }

    static boolean isGranted(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, effective(permission))
                == PackageManager.PERMISSION_GRANTED;
    }

    /** Media permissions exist from Android 13; before that, storage reading covers them. */
    static String effective(String permission) {
        if (Build.VERSION.SDK_INT < 33 && permission.startsWith("android.permission.READ_MEDIA_")) {
            return "android.permission.READ_EXTERNAL_STORAGE";
        }
        return permission;
    }

    public void request(OnPermissionCallback callback) {
        List<String> requested = new ArrayList<>(permissions);
        List<String> missing = new ArrayList<>();
        for (String permission : requested) {
            if (!isGranted(context, permission)) {
                missing.add(permission);
            }
        }
        Activity activity = findActivity(context);
        if (missing.isEmpty() || activity == null || activity.isFinishing()) {
            report(activity, requested, callback);
            return;
        }
        Set<String> asked = new LinkedHashSet<>();
        for (String permission : missing) {
            asked.add(effective(permission));
        }
        PermissionFragment.request(activity, asked.toArray(new String[0]),
                () -> report(activity, requested, callback));
    }

    /** Reads the current state of each requested permission and calls back. */
    private void report(Activity activity, List<String> requested, OnPermissionCallback callback) {
        if (callback == null) {
            return;
        }
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        boolean never = false;
        for (String permission : requested) {
            if (isGranted(context, permission)) {
                granted.add(permission);
            } else {
                denied.add(permission);
                if (activity != null && !activity.shouldShowRequestPermissionRationale(effective(permission))) {
                    never = true;
                }
            }
        }
        if (!granted.isEmpty()) {
            callback.onGranted(granted, denied.isEmpty());
        }
        if (!denied.isEmpty()) {
            callback.onDenied(denied, never);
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
