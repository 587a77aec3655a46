// Stand-in for the Meizu push SDK, which needs Meizu's push service on the device and which no
// registry serves here: only the members this app calls.
package com.meizu.cloud.pushsdk.notification;

/** How push notifications are shown. */
public class PushNotificationBuilder {

    private int mStatusbarIcon;

    /** The small icon shown in the status bar. */
    public void setmStatusbarIcon(int statusbarIcon) {
        this.mStatusbarIcon = statusbarIcon;
    }

    public int getmStatusbarIcon() {
        return mStatusbarIcon;
    }
}
