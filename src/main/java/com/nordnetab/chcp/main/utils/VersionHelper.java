package com.nordnetab.chcp.main.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * The app's own build number: the web content copied from the APK is tied to it, so an app update
 * copies the bundled www folders again.
 */
public class VersionHelper {

    private VersionHelper() {
    }

    /**
     * @return versionCode of the installed app, or 0 if the package can't be read
     */
    @SuppressWarnings("deprecation")
    public static int applicationVersionCode(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return 0;
        }
    }
}
