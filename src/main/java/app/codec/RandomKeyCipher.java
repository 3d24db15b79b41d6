/*
 * Encrypts a message under a key string in one call and returns the ciphertext as hex digits.
 */
package app.codec;

import app.crypto.seed.SeedCrypto;

import org.bouncycastle.crypto.engines.SEEDEngine;
import org.bouncycastle.crypto.modes.CBCBlockCipher;
import org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.crypto.params.ParametersWithIV;

/**
 * SeedCrypto's cipher for API 21 and 22 (its output goes out behind a "1"): SEED-CBC with
 * PKCS#7 padding and SeedCrypto's IV, keyed directly by the random key's bytes, zero-padded to
 * 16, without the SHA-256 step; lower-case hex.
 */
public class RandomKeyCipher {
	public static String encryptFromRandomKey(String key, String msg) throws Exception {
		// The key and the message both go through SeedCrypto.CHARSET, so both ends turn strings
		// into the same bytes.
		byte[] k = SeedCrypto.addPadding(key.getBytes(SeedCrypto.CHARSET), SeedCrypto.SeedBlockSize);
		PaddedBufferedBlockCipher cipher = new PaddedBufferedBlockCipher(CBCBlockCipher.newInstance(new SEEDEngine()));
		cipher.init(true, new ParametersWithIV(new KeyParameter(k), SeedCrypto.IV_BYTE));
		byte[] data = msg.getBytes(SeedCrypto.CHARSET);
		byte[] out = new byte[cipher.getOutputSize(data.length)];
		int n = cipher.processBytes(data, 0, data.length, out, 0);
		// The count doFinal returns is not needed here. For encryption getOutputSize is exactly
		// the padded length, so out is always full: a 20-byte message gives 32 bytes and 64 hex
		// characters.
		cipher.doFinal(out, n);
		return HexUtil.toHex(out);
	}
}
