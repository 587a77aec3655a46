// Stand-in for the BJCA MSSP client algorithm library (part of its COSS signing SDK), which no
// registry serves here: only the members this app and the SDK's tasks call.
package cn.org.bjca.mssp.msspjce.util.encoders;

public final class Hex {
    private static final char[] DIGITS = "0123456789abcdef".toCharArray();

    private Hex() {
    }

    /** Lower-case hex, two digits a byte. */
    public static String toHexString(byte[] data) {
        char[] out = new char[data.length * 2];
        for (int i = 0; i < data.length; i++) {
            out[2 * i] = DIGITS[(data[i] >> 4) & 0xf];
            out[2 * i + 1] = DIGITS[data[i] & 0xf];
        }
        return new String(out);
    }
}
