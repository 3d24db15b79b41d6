/*
 * Encrypts or decrypts 16-byte blocks independently, each call on a new SEEDEngine, so no state
 * carries between calls. init must come first whenever a call passes no key of its own.
 */
package app.secure;

import org.bouncycastle.crypto.engines.SEEDEngine;
import org.bouncycastle.crypto.params.KeyParameter;

/**
 * SEED-128 in ECB on BouncyCastle's SEEDEngine. The first argument of each block call is an
 * alternative key; CryptoUtil always passes an empty one, which means the key given to init.
 */
public class CipherEngine {
	public byte[] key;

	public void init(byte[] key) {
		this.key = key;
	}

	public void encryptBlock(byte[] altKey, byte[] in, int len, byte[] out) {
		process(true, altKey, in, 16, out);
	}

	public void decryptBlock(byte[] altKey, byte[] in, int len, byte[] out) {
		process(false, altKey, in, 16, out);
	}

	public void encryptBlocks(byte[] altKey, byte[] in, int len, byte[] out) {
		process(true, altKey, in, len, out);
	}

	private void process(boolean encrypt, byte[] altKey, byte[] in, int len, byte[] out) {
		SEEDEngine seed = new SEEDEngine();
		// A non-empty altKey wins; a null or empty one falls back to the key from init.
		seed.init(encrypt, new KeyParameter(altKey != null && altKey.length > 0 ? altKey : key));
		// Only whole blocks are processed: len 40 handles offsets 0 and 16, and bytes 32 to 39 of
		// out stay as they were. The single-block calls pass 16, so they touch only offset 0.
		for (int off = 0; off + 16 <= len; off += 16) {
			seed.processBlock(in, off, out, off);
		}
	}
}
