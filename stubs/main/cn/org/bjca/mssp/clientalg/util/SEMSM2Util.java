// Stand-in for the BJCA MSSP client algorithm library (part of its COSS signing SDK), which no
// registry serves here: only the members this app and the SDK's tasks call.
package cn.org.bjca.mssp.clientalg.util;

import org.bouncycastle.asn1.gm.GMNamedCurves;
import org.bouncycastle.asn1.x9.X9ECParameters;
import org.bouncycastle.math.ec.ECPoint;
import org.bouncycastle.util.BigIntegers;

import java.math.BigInteger;
import java.security.SecureRandom;

/**
 * The phone's half of the SM2 signing. The vendor's co-signing protocol (splitting the key with
 * the server) is not reproduced: the key is the phone's random alone, and the signature is a
 * plain SM2 signature (GB/T 32918, curve sm2p256v1) of the given digest.
 */
public final class SEMSM2Util {
    private static final X9ECParameters SM2 = GMNamedCurves.getByName("sm2p256v1");
    private static final SecureRandom RANDOM = new SecureRandom();

    private SEMSM2Util() {
    }

    /** The private key a random stands for: 1 .. n-1. */
    static BigInteger key(byte[] random) {
        return new BigInteger(1, random).mod(SM2.getN().subtract(BigInteger.ONE)).add(BigInteger.ONE);
    }

    /** The public key (uncompressed point) of the key the random stands for. */
    public static byte[] generateSM2PublicKeyPoint(byte[] random) {
        return SM2.getG().multiply(key(random)).normalize().getEncoded(false);
    }

    /** k·G of a random k (the point a signature starts from). */
    public static byte[] calckG(byte[] random) {
        return generateSM2PublicKeyPoint(random);
    }

    /**
     * Signs the digest hash with the key the random stands for; signParam (the server's part of
     * the co-signing) is not used. The three parts: r, s and the public key.
     */
    public static byte[][] semsign2(byte[] signParam, byte[] key, byte[] hash) {
        BigInteger n = SM2.getN();
        BigInteger d = key(key);
        BigInteger e = new BigInteger(1, hash);
        while (true) {
            BigInteger k = BigIntegers.createRandomInRange(BigInteger.ONE, n.subtract(BigInteger.ONE), RANDOM);
            ECPoint p = SM2.getG().multiply(k).normalize();
            BigInteger r = e.add(p.getAffineXCoord().toBigInteger()).mod(n);
            if (r.signum() == 0 || r.add(k).equals(n)) {
                continue;
            }
            BigInteger s = d.add(BigInteger.ONE).modInverse(n).multiply(k.subtract(r.multiply(d))).mod(n);
            if (s.signum() != 0) {
                return new byte[][]{BigIntegers.asUnsignedByteArray(32, r), BigIntegers.asUnsignedByteArray(32, s),
                        generateSM2PublicKeyPoint(key)};
            }
        }
    }
}
