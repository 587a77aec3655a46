// Stand-in for the BJCA COSS signing SDK, which no registry serves here: only the members this
// app and the SDK's tasks (component.core.task) call.
package cn.org.bjca.signet.coss.component.core.utils;

import android.content.Context;

import java.security.SecureRandom;

import cn.org.bjca.signet.coss.component.core.exception.CossException;
import cn.org.bjca.signet.coss.component.core.storage.CertStore;

/**
 * The user's key halves for co-signing (the *_RANDOM entries), as Base64 text. Secure storage
 * keeps them in the certificate store, legacy storage in the SDK preferences. A missing random is
 * made here (32 random bytes) and kept, as on the first genkey of a user. tag is not used.
 */
public final class KeyStore2 {
    private static final SecureRandom RANDOM = new SecureRandom();

    private KeyStore2() {
    }

    public static String loadKeyBytes(Context context, String userId, String key, String tag) {
        String value = PrefsUtil.getString(context, key);
        if (ByteEncoder.isEmpty(value)) {
            value = newRandom();
            PrefsUtil.putString(context, key, value);
        }
        return value;
    }

    public static String loadKeyBytesSecure(Context context, String userId, String key, String tag) throws CossException {
        CertStore store = CertStore.getInstance(context);
        String value = store.get(userId, key);
        if (ByteEncoder.isEmpty(value)) {
            value = newRandom();
            store.put(userId, key, value);
        }
        return value;
    }

    public static byte[] loadSignKey(Context context, String userId, String tag, String key) {
        return ByteEncoder.decode(loadKeyBytes(context, userId, key, tag));
    }

    public static byte[] loadSignKeySecure(Context context, String userId, String tag, String key) throws CossException {
        return ByteEncoder.decode(loadKeyBytesSecure(context, userId, key, tag));
    }

    private static String newRandom() {
        byte[] bytes = new byte[32];
        RANDOM.nextBytes(bytes);
        return ByteEncoder.encode(bytes);
    }
}
