// Stand-in for the AndPermission library, which no registry serves here: only the members this app calls.
package com.yanzhenjie.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Asks for runtime permissions. When all are already granted, onGranted runs at once. Otherwise
 * the missing ones are requested from the user (after the rationale, when the user refused them
 * before); onGranted runs if all end up granted, else onDenied with the refused ones.
 */
public final class PermissionRequest {
    private final Context context;
    private final List<String> permissions;
    private Rationale<List<String>> rationale;
    private Action<List<String>> granted;
    private Action<List<String>> denied;

    PermissionRequest(Context context, String... permissions) {
        this.context = context;
        this.permissions = permissions == null ? new ArrayList<>() : Arrays.asList(permissions);
    }

    public PermissionRequest rationale(Rationale<List<String>> rationale) {
        this.rationale = rationale;
        return this;
    }

    public PermissionRequest onGranted(Action<List<String>> granted) {
        this.granted = granted;
        return this;
    }

    public PermissionRequest onDenied(Action<List<String>> denied) {
        this.denied = denied;
        return this;
    }

    public void start() {
        List<String> missing = missing();
        Activity activity = AndPermission.findActivity(context);
        if (missing.isEmpty() || activity == null || activity.isFinishing()) {
            report();
            return;
        }
        List<String> explain = new ArrayList<>();
        for (String permission : missing) {
            if (activity.shouldShowRequestPermissionRationale(permission)) {
                explain.add(permission);
            }
        }
        Runnable ask = () -> RequestFragment.requestPermissions(activity,
                missing.toArray(new String[0]), this::report);
        if (rationale != null && !explain.isEmpty()) {
            rationale.showRationale(context, explain, new RequestExecutor() {
                @Override
                public void execute() {
                    ask.run();
                }

                @Override
                public void cancel() {
                    report();
                }
            });
        } else {
            ask.run();
        }
    }

    private List<String> missing() {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        return missing;
    }

    private void report() {
        List<String> missing = missing();
        if (missing.isEmpty()) {
            if (granted != null) {
                granted.onAction(permissions);
            }
        } else if (denied != null) {
            denied.onAction(missing);
        }
    }
}
