/*
 * Holds the cipher and up to 15 bytes that are not yet encrypted in SeedInfo between calls, so the
 * calls must come in the order init, then Process, then Close.
 */
package app.crypto.seed;

import org.bouncycastle.crypto.BlockCipher;
import org.bouncycastle.crypto.engines.SEEDEngine;
import org.bouncycastle.crypto.modes.CBCBlockCipher;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.crypto.params.ParametersWithIV;

/**
 * Stand-in for the SEED-CBC library SeedCrypto was written against (not available here), with
 * only the members SeedCrypto calls (encryption). The cipher work is BouncyCastle's SEEDEngine
 * in CBC mode. Process encrypts every whole block it has and keeps the rest; Close pads the rest
 * PKCS#7-style (1 to 16 bytes) and encrypts it. Data goes in and out as int words, four bytes
 * each, big-endian.
 */
public class SeedCbc {

    public enum CryptoMode {
        KISA_ENCRYPT
    }

    public static class SeedInfo {
        BlockCipher cipher;
        byte[] pending = new byte[16];
        int pendingLength;
    }

    public static class ByteUtil {
        /** Copies the first len bytes of src to the start of dst. */
        public static void arraycopy(byte[] dst, byte[] src, int len) {
            System.arraycopy(src, 0, dst, 0, len);
        }
    }

    public static int SEED_CBC_init(SeedInfo info, CryptoMode mode, byte[] key, byte[] iv) {
        info.cipher = CBCBlockCipher.newInstance(new SEEDEngine());
        info.cipher.init(true, new ParametersWithIV(new KeyParameter(key), iv));
        info.pendingLength = 0;
        return 1;
    }

    public static int SEED_CBC_Process(SeedInfo info, int[] in, int inLen, int[] out, int[] outLen) {
        byte[] data = int32tochar_for_SEED_CBC(in, inLen);
        byte[] result = new byte[info.pendingLength + inLen];
        int n = 0;
        for (int i = 0; i < inLen; i++) {
            info.pending[info.pendingLength++] = data[i];
            if (info.pendingLength == 16) {
                n += info.cipher.processBlock(info.pending, 0, result, n);
                info.pendingLength = 0;
            }
        }
        putWords(result, n, out, 0);
        outLen[0] = n;
        return 1;
    }

    public static int SEED_CBC_Close(SeedInfo info, int[] out, int outOffset, int[] outLen) {
        byte pad = (byte) (16 - info.pendingLength);
        while (info.pendingLength < 16) {
            info.pending[info.pendingLength++] = pad;
        }
        byte[] result = new byte[16];
        info.cipher.processBlock(info.pending, 0, result, 0);
        info.pendingLength = 0;
        putWords(result, 16, out, outOffset);
        outLen[0] = 16;
        return 1;
    }

    /** The first len bytes of buf as (len + 3) / 4 big-endian words. */
    public static int[] chartoint32_for_SEED_CBC(byte[] buf, int len) {
        int[] words = new int[(len + 3) / 4];
        putWords(buf, len, words, 0);
        return words;
    }

    /** The first len bytes of the big-endian words. */
    public static byte[] int32tochar_for_SEED_CBC(int[] words, int len) {
        byte[] out = new byte[len];
        for (int i = 0; i < len; i++) {
            out[i] = (byte) (words[i / 4] >>> (24 - 8 * (i % 4)));
        }
        return out;
    }

    private static void putWords(byte[] buf, int len, int[] words, int offset) {
        for (int i = 0; i < (len + 3) / 4; i++) {
            words[offset + i] = 0;
        }
        for (int i = 0; i < len; i++) {
            words[offset + i / 4] |= (buf[i] & 0xff) << (24 - 8 * (i % 4));
        }
    }
}
