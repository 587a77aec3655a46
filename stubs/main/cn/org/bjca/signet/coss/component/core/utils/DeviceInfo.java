// Stand-in for the BJCA COSS signing SDK, which no registry serves here: only the members this
// app and the SDK's tasks (component.core.task) call.
package cn.org.bjca.signet.coss.component.core.utils;

import android.content.Context;
import android.os.Build;

import java.util.UUID;

/**
 * The device details the SDK sends with its requests.
 */
public final class DeviceInfo {
    private DeviceInfo() {
    }

    /**
     * Apps can no longer read the IMEI, so the SDK uses an id made once per install and kept in
     * its preferences.
     */
    public static synchronized String getImei(Context context) {
        String id = PrefsUtil.getString(context, "DEVICE_ID");
        if (id.length() == 0) {
            id = UUID.randomUUID().toString().replace("-", "");
            PrefsUtil.putString(context, "DEVICE_ID", id);
        }
        return id;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getDeviceName() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }
}
