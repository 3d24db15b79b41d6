/*
 * Checks the SEED code two ways: SeedCbc's block calls against known-answer vectors, and a
 * SeedCrypto payload decrypted independently with Bouncy Castle's SEED in CBC mode.
 */
package app.crypto.seed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import app.codec.HexUtil;

import org.bouncycastle.crypto.engines.SEEDEngine;
import org.bouncycastle.crypto.modes.CBCBlockCipher;
import org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.crypto.params.ParametersWithIV;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SeedCryptoTest {

    /** RFC 4269 Appendix B: key, plaintext, ciphertext. */
    private static final String[][] RFC4269 = {
            {"00000000000000000000000000000000", "000102030405060708090a0b0c0d0e0f", "5ebac6e0054e166819aff1cc6d346cdb"},
            {"000102030405060708090a0b0c0d0e0f", "00000000000000000000000000000000", "c11f22f20140505084483597e4370f43"},
            {"4706480851e61be85d74bfb3fd956185", "83a2f8a288641fb9a4e9a5cc2f131c7d", "ee54d13ebcae706d226bc3142cd40d4a"},
            {"28dbc3bc49ffd87dcfa509b11d422be7", "b41e6be2eba84a148e2eed84593c5ec7", "9b9b7bfcd1813cb95d0b3618f40f5122"},
    };

    @Test
    public void seedCbcAsSeedCryptoDrivesItMeetsTheRfc4269Vectors() {
        for (String[] v : RFC4269) {
            // With a zero IV the first CBC block is the plain SEED block.
            SeedCbc.SeedInfo info = new SeedCbc.SeedInfo();
            SeedCbc.SEED_CBC_init(info, SeedCbc.CryptoMode.KISA_ENCRYPT, HexUtil.toByte(v[0]), new byte[16]);
            // Eight ints give room for 32 bytes; outLen is a one-element array the call fills with
            // the byte count, 16 for one block.
            int[] out = new int[8];
            int[] outLen = new int[1];
            // The 16 plaintext bytes are packed into ints before processing and unpacked to bytes
            // after it.
            SeedCbc.SEED_CBC_Process(info, SeedCbc.chartoint32_for_SEED_CBC(HexUtil.toByte(v[1]), 16), 16, out, outLen);
            assertEquals(16, outLen[0]);
            assertEquals(v[2], HexUtil.toHex(SeedCbc.int32tochar_for_SEED_CBC(out, outLen[0])));
        }
    }

    @Test
    public void encryptedPayloadDecryptsUnderItsKeyToTheMessage() throws Exception {
        // The Korean name makes the message multibyte, so the final byte comparison also depends
        // on both sides using CHARSET.
        String msg = "{\"CHNL_ID\":\"\",\"USE_INTT_ID\":\"\",\"USER_ID\":\"user01\",\"USER_NM\":\"홍길동 사용자\"}";
        String randKey = "aB3dE5gH7j";
        String payload = SeedCrypto.Encrypt(msg, randKey);
        // The payload is a leading '0' followed by hex cipher text, which is why substring(1) is
        // decoded below.
        assertEquals('0', payload.charAt(0));

        // The key is rebuilt from randKey through getEncryptSeedKey, then padded to 16 bytes,
        // SEED's key size.
        byte[] key = SeedCrypto.addPadding(SeedCrypto.getEncryptSeedKey(randKey).getBytes(SeedCrypto.CHARSET), 16);
        // With no padding argument PaddedBufferedBlockCipher uses PKCS7, so decryption also strips
        // that padding.
        PaddedBufferedBlockCipher cipher = new PaddedBufferedBlockCipher(CBCBlockCipher.newInstance(new SEEDEngine()));
        cipher.init(false, new ParametersWithIV(new KeyParameter(key), SeedCrypto.IV_BYTE));
        byte[] enc = HexUtil.toByte(payload.substring(1));
        byte[] out = new byte[cipher.getOutputSize(enc.length)];
        int n = cipher.processBytes(enc, 0, enc.length, out, 0);
        // getOutputSize can overstate the plaintext, so the real length is what processBytes and
        // doFinal report, and only those n bytes are copied.
        n += cipher.doFinal(out, n);
        byte[] plain = new byte[n];
        System.arraycopy(out, 0, plain, 0, n);
        assertArrayEquals(msg.getBytes(SeedCrypto.CHARSET), plain);
    }
}
