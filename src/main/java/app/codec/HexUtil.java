/*
 * Converts between hex strings and byte arrays; encoding writes two lowercase hex digits per byte.
 */
package app.codec;

public class HexUtil {
	public static byte[] toByte(String hex) {
		// An odd trailing character is dropped, and "ff" parses to 255, which byteValue wraps to
		// -1.
		int n = hex.length()/2;
		byte[] bytes = new byte[n];
		for(int i = 0; i < n; ++i){
			int pos = i*2;
			String s = hex.substring(pos, pos+2);
			bytes[i] = Integer.valueOf(s, 16).byteValue();
		}
		return bytes;
	}
	
	public static String toHex(byte[] bytes) {
		if (bytes == null || bytes.length == 0) {
			return null;
		}
		StringBuffer keyStr = new StringBuffer(bytes.length*2);
		for(int i=0; i < bytes.length; i++) {
			if((bytes[i] & 0xff) < 0x10) {
				keyStr.append("0");
			}
			keyStr.append(Long.toString(bytes[i] & 0xff, 16));
		}
		return keyStr.toString();
	}
}
