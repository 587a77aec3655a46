// Stand-in for the vivo push SDK, which needs vivo's push service on the device and which no
// registry serves here: only the members this app calls.
package com.vivo.push.model;

/** A push notification as the service delivers it. */
public class UPSNotificationMessage {
}
