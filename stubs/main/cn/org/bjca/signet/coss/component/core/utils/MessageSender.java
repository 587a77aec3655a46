// Stand-in for the BJCA COSS signing SDK, which no registry serves here: only the members this
// app and the SDK's tasks (component.core.task) call.
package cn.org.bjca.signet.coss.component.core.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import cn.org.bjca.signet.coss.component.core.exception.CossException;

/**
 * Posts a task's outcome to the handler of the API call that started it: a step code (2110,
 * 2114, 2116, ...) or MSG_ERROR with the CossException as obj.
 */
public final class MessageSender {
    /** what of an error message; obj is the CossException. */
    public static final int MSG_ERROR = 2002;

    private MessageSender() {
    }

    public static void send(int what, Object obj, Handler handler) {
        if (handler != null) {
            Message.obtain(handler, what, obj).sendToTarget();
        }
    }

    public static void sendMessage(int what, Object obj, Handler handler) {
        send(what, obj, handler);
    }

    public static void send(CossException e, Handler handler) {
        send(MSG_ERROR, e, handler);
    }

    public static void sendError(CossException e, Handler handler) {
        send(e, handler);
    }

    /** An epoch-millisecond lock end as "yyyy-MM-dd HH:mm"; other text is shown as it is. */
    public static String formatLockTime(String lockTime) {
        try {
            long millis = Long.parseLong(lockTime.trim());
            return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(millis));
        } catch (RuntimeException e) {
            return lockTime;
        }
    }

    public static Map<String, String> deviceInfo(Context context) {
        Map<String, String> info = new HashMap<>();
        info.put("imei", DeviceInfo.getImei(context));
        info.put("osVersion", DeviceInfo.getOsVersion());
        info.put("deviceName", DeviceInfo.getDeviceName());
        return info;
    }
}
