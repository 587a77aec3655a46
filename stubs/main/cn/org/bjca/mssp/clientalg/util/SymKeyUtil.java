// Stand-in for the BJCA MSSP client algorithm library (part of its COSS signing SDK), which no
// registry serves here: only the members this app and the SDK's tasks call.
package cn.org.bjca.mssp.clientalg.util;

import java.security.SecureRandom;

public final class SymKeyUtil {
    private static final SecureRandom RANDOM = new SecureRandom();

    private SymKeyUtil() {
    }

    /** length random bytes. */
    public static byte[] GenRandomKey(int length) {
        byte[] key = new byte[length];
        RANDOM.nextBytes(key);
        return key;
    }
}
