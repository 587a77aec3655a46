// Stand-in for the OPPO (HeyTap) push SDK, which needs the HeyTap push service on the device and
// which no registry serves here: only the members this app calls.
package com.heytap.msp.push.callback;

/** Gets the push service's answers (code 0 is success). */
public interface ICallBackResultService {
    void onRegister(int code, String registerID);

    void onUnRegister(int code);

    void onGetPushStatus(int code, int status);

    void onGetNotificationStatus(int code, int status);

    void onSetPushTime(int code, String result);
}
