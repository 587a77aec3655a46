// Stand-in for the BJCA COSS signing SDK, which no registry serves here: only the members this
// app and the SDK's tasks (component.core.task) call.
package cn.org.bjca.signet.coss.component.core.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's own preferences (current user, policy, update state, keys kept during an update).
 */
public final class PrefsUtil {
    private static final String FILE = "coss_sdk_prefs";

    private PrefsUtil() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    /** An absent key reads as "". */
    public static String getString(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    /** True while a certificate update runs (CERT_UPDATE_STATUS is UPDATING). */
    public static boolean isCertUpdating(Context context) {
        return "UPDATING".equals(getString(context, "CERT_UPDATE_STATUS"));
    }

    /**
     * Legacy storage keeps keys in these preferences instead of the certificate store; this
     * stand-in only sets it up when LEGACY_STORAGE is "true".
     */
    public static boolean isLegacyStorage(Context context) {
        return "true".equals(getString(context, "LEGACY_STORAGE"));
    }
}
