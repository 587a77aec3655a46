// Stand-in for the FilePicker library, which no registry serves here: only the members this app calls.
package com.ess.filepicker.util;

import android.content.Context;

/** Unit conversion. */
public final class UiUtils {
    private UiUtils() {
    }

    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
