/*
 * Derives a key of keyLength bytes with PBKDF2 through the JDK; the caller supplies the algorithm
 * name, such as PBKDF2WithHmacSHA1.
 */
package app.secure.kdf;

import java.security.GeneralSecurityException;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

/**
 * PBKDF2 through the JDK's SecretKeyFactory under the algorithm name it is given.
 */
public class KeyDerivation {
	public static byte[] deriveKey(String algorithm, byte[] password, byte[] salt, int iterations, int keyLength)
			throws GeneralSecurityException {
		char[] chars = new char[password.length];
		for (int i = 0; i < password.length; i++) {
			// Each byte becomes the char with the same 0 to 255 value, so 0xE9 is char 233 rather
			// than a negative number.
			chars[i] = (char) (password[i] & 0xff);
		}
		// PBEKeySpec takes bits, so keyLength 16 asks for 128.
		PBEKeySpec spec = new PBEKeySpec(chars, salt, iterations, keyLength * 8);
		return SecretKeyFactory.getInstance(algorithm).generateSecret(spec).getEncoded();
	}
}
