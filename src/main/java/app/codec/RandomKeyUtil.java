/*
 * Builds a key of the requested length, each character picked uniformly and independently by a new
 * SecureRandom from the 62 letters and digits.
 */
package app.codec;

import java.security.SecureRandom;

/**
 * A random key of letters and digits, sent in clear in front of the text it encrypts.
 */
public class RandomKeyUtil {
	private static final String CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";

	public static String getRandomKey(int length) {
		SecureRandom random = new SecureRandom();
		StringBuilder sb = new StringBuilder(length);
		for (int i = 0; i < length; i++) {
			sb.append(CHARS.charAt(random.nextInt(CHARS.length())));
		}
		return sb.toString();
	}
}
