// Stand-in for the BJCA COSS signing SDK, which no registry serves here: only the members this
// app and the SDK's tasks (component.core.task) call.
package cn.org.bjca.signet.coss.component.core.utils;

import java.util.Base64;

/**
 * Base64 text for the bytes the SDK stores and sends.
 */
public final class ByteEncoder {
    private ByteEncoder() {
    }

    public static String encode(byte[] data) {
        return Base64.getEncoder().encodeToString(data);
    }

    /** Throws IllegalArgumentException when the text is not Base64. */
    public static byte[] decode(String text) {
        return Base64.getMimeDecoder().decode(text);
    }

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }
}
