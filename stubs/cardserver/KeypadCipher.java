// Stand-in for the card company's decryption of the app's secure-keypad cipher text and login password encoding.
package cardserver;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bouncycastle.crypto.engines.SEEDEngine;
import org.bouncycastle.crypto.params.KeyParameter;

/** Reads keypad input back from its SEED blocks, and the login password from its hex/XOR form. */
class KeypadCipher {
	private final byte[] key;
	/** Keypad type → the characters of its keys by index (the app's own key tables are emptied in this tree). */
	private final Map<String, String> keyTables;

	KeypadCipher(Map<String, String> keyTables) {
		this.keyTables = keyTables;
		this.key = appKey().getBytes(StandardCharsets.UTF_8);
	}

	/** The key the app holds as R.string.TR_R_K, read from the app's own resources. */
	static String appKey() {
		try {
			String xml = new String(Files.readAllBytes(Paths.get("src/main/res/values/strings.xml")), StandardCharsets.UTF_8);
			Matcher m = Pattern.compile("<string name=\"TR_R_K\">([^<]*)</string>").matcher(xml);
			if (!m.find()) throw new IllegalStateException("TR_R_K missing in strings.xml");
			return m.group(1);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Per 32-hex block: SEED-decrypt, then byte 0 - 1 is the keypad type and byte 1 - 1 the key index; a {0,0}
	 * block ends the input and {6,37} is a space. Returns null when the text is not keypad cipher text.
	 */
	String decrypt(String hex) {
		if (hex == null || hex.length() < 32 || hex.length() % 32 != 0 || !hex.matches("[0-9a-fA-F]+")) return null;
		SEEDEngine seed = new SEEDEngine();
		seed.init(false, new KeyParameter(key));
		StringBuilder out = new StringBuilder();
		byte[] in = hexBytes(hex), plain = new byte[16];
		for (int i = 0; i < in.length; i += 16) {
			seed.processBlock(in, i, plain, 0);
			int type = plain[0] - 1, n = plain[1] - 1;
			if (type == -1 && n == -1) break;
			if (type == 5 && n == 36) { out.append(' '); continue; }
			String table = keyTables.get(String.valueOf(type));
			if (table == null || n < 0 || n >= table.length()) return null;
			out.append(table.charAt(n));
		}
		return out.toString();
	}

	/** Inverse of the app's HexXorCodec.encoding: two hex digits a byte, nibbles swapped, XOR 0x9F. */
	static String decodePassword(String hex) {
		if (hex == null || hex.length() % 2 != 0 || !hex.matches("[0-9a-fA-F]*")) return null;
		byte[] b = hexBytes(hex);
		for (int i = 0; i < b.length; i++) {
			int v = b[i] & 0xff;
			b[i] = (byte) ((((v & 0x0f) << 4) | (v >> 4)) ^ 0x9f);
		}
		return new String(b, StandardCharsets.UTF_8);
	}

	static byte[] hexBytes(String hex) {
		byte[] b = new byte[hex.length() / 2];
		for (int i = 0; i < b.length; i++) b[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		return b;
	}
}
