// Stand-in for the BJCA COSS signing SDK, which no registry serves here: only the members this
// app and the SDK's tasks (component.core.task) call.
package cn.org.bjca.signet.coss.component.core.storage;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

import cn.org.bjca.signet.coss.component.core.exception.CossException;

/**
 * The device's certificate store: per user (MSSP id) the token, key id, certificates
 * (_SM2_SIGN_CERT, _SM2_AUTH_CERT, _RSA_SIGN_CERT, _RSA_AUTH_CERT), name and phone.
 */
public class CertStore {
    private static final String FILE = "coss_cert_store";
    private static final String SEPARATOR = "|";
    static final String[] CERT_KEYS = {"_SM2_SIGN_CERT", "_SM2_AUTH_CERT", "_RSA_SIGN_CERT", "_RSA_AUTH_CERT"};

    private static CertStore instance;
    private final SharedPreferences prefs;

    private CertStore(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static synchronized CertStore getInstance(Context context) {
        if (instance == null) {
            instance = new CertStore(context);
        }
        return instance;
    }

    private static String entry(String userId, String key) throws CossException {
        if (userId == null || userId.length() == 0 || key == null) {
            throw new CossException("0x11000001", "参数不能为空");
        }
        return userId + SEPARATOR + key;
    }

    /** An absent entry reads as "". */
    public String get(String userId, String key) throws CossException {
        return prefs.getString(entry(userId, key), "");
    }

    public void put(String userId, String key, String value) throws CossException {
        prefs.edit().putString(entry(userId, key), value).apply();
    }

    /** Removes every entry of the user. */
    public void clearUser(String userId) throws CossException {
        String prefix = entry(userId, "");
        SharedPreferences.Editor editor = prefs.edit();
        for (String name : prefs.getAll().keySet()) {
            if (name.startsWith(prefix)) {
                editor.remove(name);
            }
        }
        editor.apply();
    }

    public boolean hasCert(String userId) {
        if (userId == null || userId.length() == 0) {
            return false;
        }
        for (String key : CERT_KEYS) {
            String cert = prefs.getString(userId + SEPARATOR + key, "");
            if (cert != null && cert.length() > 0) {
                return true;
            }
        }
        return false;
    }

    /** The users holding a certificate on this device: MSSP id to user name. */
    public HashMap<String, String> certUsers() {
        HashMap<String, String> users = new HashMap<>();
        for (Map.Entry<String, ?> e : prefs.getAll().entrySet()) {
            String name = e.getKey();
            int cut = name.lastIndexOf(SEPARATOR);
            if (cut <= 0) {
                continue;
            }
            String userId = name.substring(0, cut);
            if (!users.containsKey(userId) && hasCert(userId)) {
                users.put(userId, prefs.getString(userId + SEPARATOR + "_USER_NAME", ""));
            }
        }
        return users;
    }
}
