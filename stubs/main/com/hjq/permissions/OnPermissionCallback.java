// Stand-in for the XXPermissions library, which no registry serves here: only the members this app calls.
package com.hjq.permissions;

import java.util.List;

/** Result of a permission request. */
public interface OnPermissionCallback {
    /**
     * Some or all of the requested permissions are granted.
     *
     * @param permissions the granted ones
     * @param all         true when every requested permission is granted
     */
    void onGranted(List<String> permissions, boolean all);

    /**
     * Some of the requested permissions were refused.
     *
     * @param permissions the refused ones
     * @param never       true when the system will no longer ask for at least one of them
     */
    default void onDenied(List<String> permissions, boolean never) {
    }
}
