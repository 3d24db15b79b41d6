package app.codec;

public class HexUtil {
	/**
	 * Each pair of characters is read as one base-16 byte, so "0aff" gives {10, -1}. A trailing
	 * odd character is ignored.
	 */
	public static byte[] toByte(String a) {
		int n = a.length()/2;
		byte[] b = new byte[n];
		for(int i = 0; i < n; ++i){
			int pos = i*2;
			String s = a.substring(pos, pos+2);
			b[i] = Integer.valueOf(s, 16).byteValue();
		}
		return b;
	}
	
	/**
	 * Returns null, not an empty string, for null or empty input.
	 */
	public static String toHex(byte[] b) {
		if (b == null || b.length == 0) {
			return null;
		}
		StringBuffer keyStr = new StringBuffer(b.length*2);
		for(int i=0; i < b.length; i++) {
			// Pads with a zero so every byte is two characters, so 0x0a gives "0a".
			if((b[i] & 0xff) < 0x10) {
				keyStr.append("0");
			}
			keyStr.append(Long.toString(b[i] & 0xff, 16));
		}
		return keyStr.toString();
	}
}
