// Stand-in for the AndPermission library, which no registry serves here: only the members this app calls.
package com.yanzhenjie.permission;

import android.app.Activity;
import android.app.Fragment;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;

/**
 * A view-less fragment that either asks for permissions or opens a settings page, and runs a
 * callback when the user comes back.
 */
@SuppressWarnings("deprecation")
public final class RequestFragment extends Fragment {
    private static final int REQUEST_CODE = 0x5b62;
    private String[] permissions;
    private Intent settings;
    private Runnable onAnswer;

    public RequestFragment() {
    }

    static void requestPermissions(Activity activity, String[] permissions, Runnable onAnswer) {
        RequestFragment fragment = new RequestFragment();
        fragment.permissions = permissions;
        fragment.onAnswer = onAnswer;
        activity.getFragmentManager().beginTransaction().add(fragment, null).commitAllowingStateLoss();
    }

    static void startForResult(Activity activity, Intent settings, Runnable onAnswer) {
        RequestFragment fragment = new RequestFragment();
        fragment.settings = settings;
        fragment.onAnswer = onAnswer;
        activity.getFragmentManager().beginTransaction().add(fragment, null).commitAllowingStateLoss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (permissions != null) {
            requestPermissions(permissions, REQUEST_CODE);
        } else if (settings != null) {
            try {
                startActivityForResult(settings, REQUEST_CODE);
            } catch (ActivityNotFoundException e) {
                answer();
            }
        } else {
            answer();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_CODE) {
            answer();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE) {
            answer();
        }
    }

    private void answer() {
        Runnable answer = onAnswer;
        onAnswer = null;
        if (getFragmentManager() != null) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
        if (answer != null) {
            answer.run();
        }
    }
}
