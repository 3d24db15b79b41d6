/*
 * Builds HMAC-SHA1 by hand on Sha1Digest. The key is zero-padded to one 64-byte block and hashed
 * with the inner pad and the data. That 20-byte hash is appended to the outer pad, and the whole
 * is hashed again.
 */
package app.secure;

import app.asn1.Sha1Digest;

/**
 * Keyed SHA-1 (HMAC, RFC 2104) of a string under the first keyLen bytes of a key.
 */
public class Digest {
	public static byte[] compute(String data, byte[] key, int keyLen) {
		byte[] k = new byte[64];
		System.arraycopy(key, 0, k, 0, Math.min(keyLen, key.length));
		byte[] inner = new byte[64];
		// 64 bytes of outer pad plus room for the 20-byte inner SHA-1 result at offset 64.
		byte[] outer = new byte[84];
		for (int i = 0; i < 64; i++) {
			inner[i] = (byte) (k[i] ^ 0x36);
			outer[i] = (byte) (k[i] ^ 0x5c);
		}
		Sha1Digest sha1 = new Sha1Digest();
		sha1.update(inner, 0, 64);
		// Uses the platform default charset, so non-ASCII data can hash differently where that
		// charset differs.
		byte[] text = data.getBytes();
		sha1.update(text, 0, text.length);
		sha1.digestInto(outer, 64);
		return sha1.digest(outer);
	}

	public static byte[] digest(String data, byte[] key, int keyLen) {
		return compute(data, key, keyLen);
	}

	/** Hidden-string decoder: returns what it is given. */
	public static String digest(String s) {
		return s;
	}
}
