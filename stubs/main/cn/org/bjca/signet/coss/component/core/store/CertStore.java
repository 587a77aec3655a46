// Stand-in for the BJCA COSS signing SDK, which no registry serves here: only the members this
// app and the SDK's tasks (component.core.task) call.
package cn.org.bjca.signet.coss.component.core.store;

import android.content.Context;

import cn.org.bjca.signet.coss.component.core.exception.CossException;

/**
 * The certificate store as the login, fetch and key-state tasks see it; the entries live in
 * component.core.storage.CertStore.
 */
public class CertStore {
    private static CertStore instance;
    private final cn.org.bjca.signet.coss.component.core.storage.CertStore storage;

    private CertStore(Context context) {
        storage = cn.org.bjca.signet.coss.component.core.storage.CertStore.getInstance(context);
    }

    public static synchronized CertStore getInstance(Context context) {
        if (instance == null) {
            instance = new CertStore(context);
        }
        return instance;
    }

    public String get(String userId, String key) throws CossException {
        return storage.get(userId, key);
    }

    public void put(String userId, String key, String value) throws CossException {
        storage.put(userId, key, value);
    }

    public boolean hasCert(String userId) {
        return storage.hasCert(userId);
    }
}
