// Stand-in for the Meizu push SDK, which needs Meizu's push service on the device and which no
// registry serves here: only the members this app calls.
package com.meizu.cloud.pushsdk.handler;

/** A push notification as the service delivers it. */
public class MzPushMessage {
}
