// Stand-in for the XXPermissions library, which no registry serves here: only the members this app calls.
package com.hjq.permissions;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;

/** A view-less fragment that asks for permissions and runs a callback when the user answers. */
@SuppressWarnings("deprecation")
public final class PermissionFragment extends Fragment {
    private static final int REQUEST_CODE = 0x4a51;
    private String[] permissions;
    private Runnable onAnswer;

    public PermissionFragment() {
    }

    static void request(Activity activity, String[] permissions, Runnable onAnswer) {
        PermissionFragment fragment = new PermissionFragment();
        fragment.permissions = permissions;
        fragment.onAnswer = onAnswer;
        activity.getFragmentManager().beginTransaction().add(fragment, null).commitAllowingStateLoss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (permissions == null) {
            // Recreated by the system without its request: nothing to ask any more.
            finish();
            return;
        }
        requestPermissions(permissions, REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE) {
            return;
        }
        Runnable answer = onAnswer;
        onAnswer = null;
        finish();
        if (answer != null) {
            answer.run();
        }
    }

    private void finish() {
        if (getFragmentManager() != null) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
