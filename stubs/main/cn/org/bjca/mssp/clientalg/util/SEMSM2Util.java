// Stand-in for the BJCA MSSP client algorithm library (part of its COSS signing SDK), which no
// registry serves here: only the members this app and the first commit's SDK tasks call.
package cn.org.bjca.mssp.clientalg.util;

/**
 * The SM2 co-signing half that runs on the phone. Its protocol belongs to the vendor's library
 * and is not reproduced: each call throws, and CertRequestTask reports that through its handler
 * like any other failure.
 */
public final class SEMSM2Util {
    private static final String UNAVAILABLE = "本机未安装SM2协同签名组件";

    private SEMSM2Util() {
    }

    public static byte[] generateSM2PublicKeyPoint(byte[] random) {
        throw new UnsupportedOperationException(UNAVAILABLE);
    }

    public static byte[] calckG(byte[] random) {
        throw new UnsupportedOperationException(UNAVAILABLE);
    }

    public static byte[][] semsign2(byte[] signParam, byte[] key, byte[] hash) {
        throw new UnsupportedOperationException(UNAVAILABLE);
    }
}
