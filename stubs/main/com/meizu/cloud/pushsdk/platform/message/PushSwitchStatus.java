// Stand-in for the Meizu push SDK, which needs Meizu's push service on the device and which no
// registry serves here: only the members this app calls.
package com.meizu.cloud.pushsdk.platform.message;

/** A status the push service reports. */
public class PushSwitchStatus {
}
