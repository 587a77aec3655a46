/*
 * Runtime-permission helper. requestPermisson reduces the list to the permissions not yet granted
 * and calls onGranted at once when none remain. Otherwise it adds a fragment with no view, which
 * makes the request and receives the answer. That fragment removes itself, calls onGranted only
 * when every result is granted, and otherwise optionally shows the hint dialog before calling
 * onDenied. Background location is skipped below Android 10 and never counts as missing.
 */
package com.solriza.sdey.tools.permission;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限申请: asks Android for the permissions not yet granted and answers onGranted when all
 * are granted, otherwise onDenied. With a hint, a denial also shows the hint and offers the app's
 * settings page. Background location exists only from Android 10 and is not asked for before.
 */
public class CustomRequestPermission {
    private static final String FRAGMENT_TAG = "CustomRequestPermission";
    /**
     * The same code is passed to requestPermissions and checked in onRequestPermissionsResult, so
     * results for any other request code are ignored.
     */
    private static final int REQUEST_CODE = 0x5e1;

    public interface RequestPermissonResult {
        void onGranted();

        void onDenied();
    }

    /**
     * Without a hint, a denial only calls onDenied and shows no dialog.
     */
    public static void requestPermisson(Activity activity, RequestPermissonResult result, String[] permissions) {
        requestPermisson(activity, null, result, permissions);
    }

    public static void requestPermisson(Activity activity, String deniedHint, RequestPermissonResult result, String... permissions) {
        List<String> needed = new ArrayList<>();
        for (String permission : permissions) {
            // Below Q this permission is dropped, so a list holding only background location ends
            // in onGranted immediately.
            if (Manifest.permission.ACCESS_BACKGROUND_LOCATION.equals(permission)
                    && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                continue;
            }
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                needed.add(permission);
            }
        }
        // An empty permissions array also lands here and answers onGranted without adding a
        // fragment.
        if (needed.isEmpty()) {
            result.onGranted();
            return;
        }
        PermissionFragment fragment = new PermissionFragment();
        // The request data is set on fields rather than passed as arguments, so onCreate finds it
        // only on this instance; a fragment recreated by the system has null fields and removes
        // itself.
        fragment.permissions = needed.toArray(new String[0]);
        fragment.deniedHint = deniedHint;
        fragment.result = result;
        FragmentManager manager = activity.getFragmentManager();
        // The commit runs asynchronously, so the request starts in onCreate after this method has
        // returned; commitAllowingStateLoss lets the add go through even after the activity's
        // state was saved.
        manager.beginTransaction().add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
    }

    /**
     * A fragment without a view that makes the request and receives its answer.
     */
    public static class PermissionFragment extends Fragment {
        String[] permissions;
        String deniedHint;
        RequestPermissonResult result;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (permissions == null) {
                // Recreated by the system without a request: nothing to answer.
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            requestPermissions(permissions, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if (requestCode != REQUEST_CODE) {
                return;
            }
            // An empty grantResults array, as when the request is interrupted, counts as denied.
            boolean granted = grantResults.length > 0;
            for (int grant : grantResults) {
                if (grant != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                    break;
                }
            }
            // The activity is read before the fragment is removed and is used later for the dialog
            // and the settings intent.
            Activity activity = getActivity();
            // The fragment removes itself before either callback, so each request adds and removes
            // exactly one fragment.
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (granted) {
                result.onGranted();
                return;
            }
            // onDenied is called straight after the dialog is shown, not when the user picks a
            // button.
            if (deniedHint != null && activity != null && !activity.isFinishing()) {
                new AlertDialog.Builder(activity)
                        .setMessage(deniedHint)
                        .setPositiveButton("去设置", (dialog, which) -> {
                            // A "package:" URI with this app's package name opens its own
                            // application details screen.
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                    Uri.fromParts("package", activity.getPackageName(), null));
                            activity.startActivity(intent);
                        })
                        .setNegativeButton("取消", null)
                        .show();
            }
            result.onDenied();
        }
    }
}
