// Stand-in for the BJCA MSSP client algorithm library (part of its COSS signing SDK), which no
// registry serves here: only the members this app and the SDK's tasks call.
package cn.org.bjca.mssp.clientalg.util;

import java.util.Base64;

public final class EncodeUtil {
    private EncodeUtil() {
    }

    public static String base64Encode(byte[] data) {
        return Base64.getEncoder().encodeToString(data);
    }

    public static byte[] base64Decode(String text) {
        return Base64.getMimeDecoder().decode(text);
    }
}
