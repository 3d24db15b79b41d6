/*
 * Encodes bytes as standard Base64 on a single line, without breaks.
 */
package app.codec;

import android.util.Base64;

public class Base64Codec {

	public static String encodeBytes(byte[] data) {
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}
}
