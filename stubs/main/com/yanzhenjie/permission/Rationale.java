// Stand-in for the AndPermission library, which no registry serves here: only the members this app calls.
package com.yanzhenjie.permission;

import android.content.Context;

/**
 * Shown before asking again for permissions the user refused earlier. It must call
 * {@link RequestExecutor#execute()} to go on asking or {@link RequestExecutor#cancel()} to give up.
 */
public interface Rationale<T> {
    void showRationale(Context context, T data, RequestExecutor executor);
}
