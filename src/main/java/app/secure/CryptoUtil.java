/*
 * Recovers keypad input from hex ciphertext and, in several variants, re-encrypts it under the
 * instance key. Each 32-hex-digit block is decrypted by CipherEngine or by the SecureCipher
 * singleton, chosen by DebugFlags.useModule. The first two bytes of the plaintext, each minus one,
 * pick a KeypadView table and an index, and DEC_WORD turns the table value into one character. The
 * Ex variants first check a 40-digit prefix against Digest.digest of the remaining text and the
 * key. The key lives in cipherState, and engine must be initialised through setSecureKey,
 * generateSecureKey or the Serializable constructor before engine is used.
 */
package app.secure;

import android.annotation.SuppressLint;

import crypto.secure.SecureCipher;

import java.io.Serializable;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Arrays;

/**
 * CryptoUtil 工具，包括加解密和还原函数
 * 
 */
@SuppressLint("NewApi")
public class CryptoUtil {
	public static final String EMPTY = "";
	public static byte[] emptyKey = {};
	/**
	 * Static staging area for decoded characters, shared by every instance; the getPBKDF2 methods
	 * zero it before filling it and again after encrypting.
	 */
	public static byte[] buffer = new byte[256];
	public static byte[] cachedKey = null;
	/**
	 * Holds the key used for digest checks, SecureCipher calls and engine initialisation.
	 */
	public CipherState cipherState;
	public CipherEngine engine;

	/**
	 * default constructor
	 */
	public CryptoUtil() {
		// engine is left null here, so setSecureKey or generateSecureKey must run before any
		// engine-based method.
		cipherState = new CipherState();

		if (cachedKey != null)
			cachedKey = null;
	}

	public CryptoUtil(Serializable state) throws Exception {
		// Only a CipherState is accepted; its key initialises a new engine straight away.
		if (!(state instanceof CipherState))
			throw new Exception(Digest.digest(""));

		this.cipherState = (CipherState) state;
		engine = new CipherEngine();
		engine.init(this.cipherState.key);

	}

	public CryptoUtil(String key) {
		// The key argument is not used; decryptSecureData follows this constructor with
		// setSecureKey.
		super();
		this.cipherState = new CipherState();
	}


	/**
	 * Decodes each block to one byte in buffer, pads the count to a multiple of 16, encrypts that
	 * many bytes of buffer with the instance key and returns lowercase hex. Returns null on a bad
	 * length, a terminator block or any exception.
	 */
	public String getPBKDF2DataEncryptCipherData(String input) {
		 
		// Input must be a non-empty multiple of 32 hex digits, one 16-byte block per 32 digits; 64
		// digits give 32 bytes and blockCount 2.
		if (input != null && input.length() >= 32 && 0 == (input.length() % 32)) {
			byte[] data;
			byte[] block;
			int blockCount;
			int input2Length = 0;

			Arrays.fill(buffer, (byte) 0);
			data = toByteArray(input);

			block = new byte[16];
			blockCount = input.length() / 32;

			for (int i = 0; i < blockCount; i++) {
				int idx = i * 16;
				try {
					System.arraycopy(data, idx, block, 0, 16);
					byte plaintext[] = new byte[16];
					// If useModule is neither 0 nor 1, plaintext stays zeroed, so both indices
					// become -1 and the block counts as a terminator.
					if (0 == DebugFlags.useModule)
						engine.decryptBlock(emptyKey, block, 16, plaintext);
					else if (1 == DebugFlags.useModule)
						plaintext = SecureCipher.getInstance().decryptData(block, 16, cipherState.key);

					// Stored bytes are one-based, so a pair of zero bytes yields -1, -1, the
					// terminator.
					int keypadType = plaintext[0] - 1;
					int keyIndex = plaintext[1] - 1;
					int code = 0;
					char c = ' ';

					if (keypadType == -1 && keyIndex == -1)
						return null;

					// Only types 4 to 9 map to tables; any other type leaves code 0, and
					// DEC_WORD(0) is 0. A keyIndex outside a table throws and is caught below.
					switch (keypadType) {
					case 4:
						code = KeypadView.symbolKeys[keyIndex];
						break;
					case 5:
						code = KeypadView.numberKeys[keyIndex];
						break;
					case 6:
						code = KeypadView.textKeysA[keyIndex];
						break;
					case 7:
						code = KeypadView.textKeysB[keyIndex];
						break;
					case 8:
						code = KeypadView.wordKeys[keyIndex];
						break;
					case 9:
						code = KeypadView.extraKeys[keyIndex];
						break;
					}

					c = (char) DEC_WORD(code);
					// Only the low byte of the 16-bit decoded value is kept; for 0x4286 that is
					// 0x86.
					buffer[i] = (byte) c;

					// 清除已用的明文字节
					plaintext[0] = 0;
					plaintext[1] = 0;

				} catch (Exception ex) {
					return null;
				}
			}

			input2Length = blockCount;

			// Rounds up to whole 16-byte blocks: 5 characters give 16, 16 stay 16, 17 give 32.
			if (0 != input2Length % 16)
				input2Length = (input2Length / 16) * 16 + 16;

			byte[] input2 = new byte[input2Length];
			engine.init(getSecureKey());

			byte[] copy = new byte[input2Length];
			System.arraycopy(buffer, 0, copy, 0, copy.length);
			// 加密
			engine.encryptBlocks(emptyKey, buffer, input2Length, input2); 
			Arrays.fill(copy, (byte)0);
			Arrays.fill(buffer, (byte)0);
			String retStr = toHex(input2);
		 
			return retStr;
		}

		return null;

	}

	public String getPBKDF2DataEncryptCipherDataEx(String ex) {
		// Needs a 40-digit digest prefix plus at least one 32-digit block, so at least 72
		// characters and a length of 8 mod 32; 104 = 40 + 64 passes with two blocks.
		if (ex == null || ex.length() < 32 + 32 + 8 || (8 != (ex.length() % 32))) {
			return null;
		}
		byte[] data;
		byte[] block;
		int blockCount;
		int input2Length = 0;
		// The first 40 hex digits are the expected digest; the rest is the ciphertext.
		String hashTmp = ex.substring(0, 40);
		String input = ex.substring(40, ex.length());

		// hash下，然后比较对不对
		byte[] hash = Digest.digest(input.toLowerCase(), cipherState.key, 16);

		String hashTmpCheck = asHexString(hash);
		// The digest is recomputed over the lowercased ciphertext with the instance key and
		// compared case-insensitively; a mismatch returns null before buffer is touched.
		if (!hashTmpCheck.equalsIgnoreCase(hashTmp))
			return null;

		Arrays.fill(buffer, (byte) 0);// 初始化成0

		data = toByteArray(input);
		block = new byte[16];
		blockCount = input.length() / 32;

		// Same decoding loop as getPBKDF2DataEncryptCipherData; a terminator block still makes the
		// whole call return null.
		for (int i = 0; i < blockCount; i++) {
			int idx = i * 16;
			try {
				System.arraycopy(data, idx, block, 0, 16);
				byte plaintext[] = new byte[16];
				if (0 == DebugFlags.useModule)
					engine.decryptBlock(emptyKey, block, 16, plaintext);
				else if (1 == DebugFlags.useModule)
					plaintext = SecureCipher.getInstance().decryptData(block, 16, cipherState.key);

				int keypadType = plaintext[0] - 1;
				int keyIndex = plaintext[1] - 1;
				int code = 0;
				char c = ' ';

				if (keypadType == -1 && keyIndex == -1)
					return null;

				switch (keypadType) {
				case 4:
					code = KeypadView.symbolKeys[keyIndex];
					break;
				case 5:
					code = KeypadView.numberKeys[keyIndex];
					break;
				case 6:
					code = KeypadView.textKeysA[keyIndex];
					break;
				case 7:
					code = KeypadView.textKeysB[keyIndex];
					break;
				case 8:
					code = KeypadView.wordKeys[keyIndex];
					break;
				case 9:
					code = KeypadView.extraKeys[keyIndex];
					break;
				}

				c = (char) DEC_WORD(code);
				buffer[i] = (byte) c;

				// 清除已用的明文字节
				plaintext[0] = 0;
				plaintext[1] = 0;

			} catch (Exception ex33) {
				return null;
			}
		}

		input2Length = blockCount;

		if (0 != input2Length % 16)
			input2Length = (input2Length / 16) * 16 + 16;

		byte[] input2 = new byte[input2Length];
		engine.init(getSecureKey());

		byte[] buffer2 = new byte[input2Length];
		System.arraycopy(buffer, 0, buffer2, 0, buffer2.length);
		engine.encryptBlocks(emptyKey, buffer, input2Length, input2); // 加密
		Arrays.fill(buffer2, (byte)0);
		Arrays.fill(buffer, (byte)0);
		Arrays.fill(buffer, (byte)0);
		String retStr = toHex(input2);
		return retStr;
	}

    /**
     * Like getPBKDF2DataEncryptCipherDataEx, except that a terminator block ends decoding instead
     * of failing, so only the characters before it are encrypted.
     */
    public String getPBKDF2DataEncryptCipherDataExWithPadding(String ex) {

        if (ex == null || ex.length() < 32 + 32 + 8 || (8 != (ex.length() % 32)))
            return null;

        byte[] data;
        byte[] block;
        int blockCount;
        String hashTmp = ex.substring(0, 40);
        String input = ex.substring(40, ex.length());

        //hash下，然后比较对不对
        byte[] hash = Digest.digest(input.toLowerCase(), cipherState.key, 16);
        String hashTmpCheck = asHexString(hash);
        if (!hashTmpCheck.equalsIgnoreCase(hashTmp))
            return null;

        Arrays.fill(buffer, (byte) 0);

        data = toByteArray(input);

        block = new byte[16];
        blockCount = input.length() / 32;

        // 实际解出的字符个数
        int count = 0;
        for (; count < blockCount; count++) {
            int idx = count * 16;
            try {
                System.arraycopy( data, idx, block, 0, 16 );
                byte plaintext[] = new byte[16];
                if ( 0 == DebugFlags.useModule )
                    engine.decryptBlock( emptyKey, block, 16, plaintext);
                else if ( 1 == DebugFlags.useModule )
                    plaintext = SecureCipher.getInstance().decryptData( block, 16, cipherState.key );

                int keypadType = plaintext[0] - 1;
                int keyIndex = plaintext[1] - 1;
                int code = 0;
                char c = ' ';

                // count then holds the characters decoded so far; three characters followed by a
                // terminator give count 3, padded to 16.
                if (keypadType == -1 && keyIndex == -1)
                    break;

                switch (keypadType) {
                    case 4:
                        code = KeypadView.symbolKeys[keyIndex];
                        break;
                    case 5:
                        code = KeypadView.numberKeys[keyIndex];
                        break;
                    case 6:
                        code = KeypadView.textKeysA[keyIndex];
                        break;
                    case 7:
                        code = KeypadView.textKeysB[keyIndex];
                        break;
                    case 8:
                        code = KeypadView.wordKeys[keyIndex];
                        break;
                    case 9:
                        code = KeypadView.extraKeys[keyIndex];
                        break;
                }

                c = (char) DEC_WORD(code);
                buffer[count] = (byte) c;

                // 清除已用的明文字节
                plaintext[0] = 0;
                plaintext[1] = 0;

            } catch (Exception ex33) {
                return null;
            }
        }

        // If the first block is the terminator, count stays 0 and input2 is allocated with zero
        // length.
        if (0 != count % 16)
            count = (count / 16) * 16 + 16;

        byte[] input2 = new byte[count];
        engine.init(getSecureKey());

        byte[] buffer2 = new byte[count];
        System.arraycopy(buffer, 0, buffer2, 0, buffer2.length);
        engine.encryptBlocks(emptyKey, buffer, count, input2); //加密
        Arrays.fill(buffer2, (byte)0);
        Arrays.fill(buffer, (byte)0);
        String retStr = toHex(input2);

        return retStr;
    }

	/**
	 * 解密实现（旧格式）
	 * 
	 * @param input
	 * @return 解密出的字符串
	 */
	public String getDecryptCipherDataOld(String input) {
		// Returns EMPTY, not null, for malformed input or any exception.
		if (input == null || input.length() < 32 || (0 != (input.length() % 32))) {
			return EMPTY;
		}

		byte[] data;
		byte[] block;
		int blockCount;
		StringBuilder result = new StringBuilder(EMPTY);

		data = toByteArray(input);

		// unmap and decode to text
		block = new byte[16];
		blockCount = input.length() / 32;

		for (int i = 0; i < blockCount; i++) {
			int idx = i * 16;
			try {

				System.arraycopy(data, idx, block, 0, 16);
				byte plaintext[] = new byte[16];
				if (0 == DebugFlags.useModule)
					engine.decryptBlock(emptyKey, block, 16, plaintext);
				else if (1 == DebugFlags.useModule)
					plaintext = SecureCipher.getInstance().decryptData(block, 16, cipherState.key);

				int keypadType = plaintext[0] - 1;
				int keyIndex = plaintext[1] - 1;
				int code = 0;
				char c = ' ';

				// No terminator check here: a zeroed block falls through the switch and appends
				// char 0.
				switch (keypadType) {
				case 4:
					code = KeypadView.symbolKeys[keyIndex];
					break;
				case 5:
					code = KeypadView.numberKeys[keyIndex];
					break;
				case 6:
					code = KeypadView.textKeysA[keyIndex];
					break;
				case 7:
					code = KeypadView.textKeysB[keyIndex];
					break;
				case 8:
					code = KeypadView.wordKeys[keyIndex];
					break;
				case 9:
					code = KeypadView.extraKeys[keyIndex];
					break;
				}

				c = (char) DEC_WORD(code);
                // The full 16-bit decoded value is appended as a char, unlike the byte-wide writes
                // in the other decoders.
                result.append( c );
			} catch (Exception ex) {
				return EMPTY;
			}
		}

		String result2 = result.toString();

		 
		return result2;
	}

	/**
	 * 十六进制字符串转字节数组
	 * 
	 * @param s
	 * @return
	 */
	public static byte[] toByteArray(String s) {
		// Reads two hex digits per byte, high digit first: "0aff" gives {0x0a, (byte) 0xff}.
		int len = s.length();
		byte[] data = new byte[len / 2];
		for (int i = 0; i < len; i += 2) {
			data[i / 2] = (byte) ((Character.digit(s.charAt(i), 16) << 4) + Character.digit(s.charAt(i + 1), 16));
		}
		return data;
	}

	/**
	 * 解密数据，结果写入output
	 * 
	 * @param input
	 * @param output
	 * @return 是否成功
	 */
	public boolean getDecryptCipherData(String input, byte[] output) {
		// Writes one decoded byte per block into output at that block's position and returns true
		// once all blocks decode or a terminator block is reached. Malformed input, a bad key
		// index or an output array shorter than the character count returns false.
		if (input == null || input.length() < 32 || 0 != (input.length() % 32)) {
			return false;
		}

		byte[] data;
		byte[] block;
		int blockCount;

		data = toByteArray(input);
		block = new byte[16];
		blockCount = input.length() / 32;

		for (int i = 0; i < blockCount; i++) {
			int idx = i * 16;
			try {
				System.arraycopy(data, idx, block, 0, 16);
				byte plaintext[] = new byte[16];
				if (0 == DebugFlags.useModule)
					engine.decryptBlock( emptyKey, block, 16, plaintext);
				else if (1 == DebugFlags.useModule)
					plaintext = SecureCipher.getInstance().decryptData(block, 16, cipherState.key);

				int keypadType = plaintext[0] - 1;
				int keyIndex = plaintext[1] - 1;
				int code = 0;
				char c = ' ';

				if (keypadType == -1 && keyIndex == -1)
					return true;

				switch (keypadType) {
				case 4:
					code = KeypadView.symbolKeys[keyIndex];
					break;
				case 5:
					code = KeypadView.numberKeys[keyIndex];
					break;
				case 6:
					code = KeypadView.textKeysA[keyIndex];
					break;
				case 7:
					code = KeypadView.textKeysB[keyIndex];
					break;
				case 8:
					code = KeypadView.wordKeys[keyIndex];
					break;
				case 9:
					code = KeypadView.extraKeys[keyIndex];
					break;
				}

				c = (char) DEC_WORD(code);
				output[i] = (byte) c;

				// 清除已用的明文字节
				plaintext[0] = 0;
				plaintext[1] = 0;
				Arrays.fill(plaintext, (byte) 0);
				Arrays.fill(block, (byte) 0);

			} catch (Exception ex33) {
				return false;
			}
		}

		return true;
	}

	public boolean getDecryptCipherDataExWithPadding(String input, byte[] output) {
		// Same checks as getDecryptCipherDataEx: a 40-digit digest prefix, then
		// getDecryptCipherData on the rest.
		if (input == null || input.length() < 32 + 32 + 8 || (input.length() % 32 != 8)) {// 头位，第一个扩充32，第二个扩充是（首先摘要就是32），扩充8个字节
			return false;
		}

		String hashTmp = input.substring(0, 40);

		String input2 = input.substring(40, input.length());// 需要解密的部分

		// hash下，然后比较对不对
		String hashTmpCheck = asHexString(Digest.digest(input2.toLowerCase(), cipherState.key, 16));

		if (!hashTmpCheck.equalsIgnoreCase(hashTmp))
			return false;
		else {
			return getDecryptCipherData(input2, output);
		}
	}
	

	/**
	 * 校验摘要后解密数据
	 * 
	 * @param input
	 * @param output
	 * @return
	 */
	public boolean getDecryptCipherDataEx(String input, byte[] output) {
		// Verifies the 40-digit prefix against a digest of the lowercased remainder and the key,
		// and only then decodes the remainder into output.
		if (
				input == null || input.length() < 32+32+8 //头位，第一个扩充32，第二个扩充是（首先摘要就是32），扩充8个字节
				|| (input.length()%32!=8)	//去掉头位，然后看看你是不是32的倍数
				) { 
			return false;
		}

		String hashTmp = input.substring(0, 40);

		String input2 = input.substring(40, input.length());// 需要解密的部分

		byte[] hash = Digest.digest(input2.toLowerCase(), cipherState.key, 16);
		String hashTmpCheck = asHexString(hash);

		if (!hashTmpCheck.equalsIgnoreCase(hashTmp))
			return false;	//效验和不对
		else {
			return getDecryptCipherData(input2, output);
		}
	}

	/**
	 * 返回密钥
	 * 
	 * @return
	 */
	public byte[] getSecureKey() {
		return cipherState.key;
	}

	/**
	 * 设置密钥
	 * 
	 * @param key
	 */
	public void setSecureKey(byte[] key) {
		// Stores the given array reference in cipherState and builds a fresh engine from it; this
		// enables the decoders after the String or default constructor.
		this.cipherState.key = key;
		engine = new CipherEngine();
		engine.init(this.cipherState.key);
	}

	/**
	 * 加密实现
	 * 
	 * @param input
	 * @param ptr
	 * @return
	 */
	public byte[] encryptData(byte[] input, int ptr) {
		// Encrypts a block of length ptr into a 16-byte result; with any other useModule value,
		// the fresh array is returned untouched.
		byte[] output = new byte[16];
		if (DebugFlags.useModule == 0)
			engine.encryptBlock( emptyKey, input, ptr, output); // 加密
		else if (DebugFlags.useModule == 1)
			output = SecureCipher.getInstance().encryptData(input, ptr, cipherState.key); // 加密

		return output;
	}

	/**
	 * 解密实现
	 * 
	 * @param input
	 * @param ptr
	 * @return
	 */
	public byte[] decryptData(byte[] input, int ptr) {
		byte[] output = new byte[16];
		if (DebugFlags.useModule == 0)
			engine.decryptBlock( emptyKey, input, ptr, output); // 解密
		else if (DebugFlags.useModule == 1)
			output = SecureCipher.getInstance().decryptData(input, ptr, cipherState.key); // 解密

		return output;
	}

	/**
	 * 生成密钥
	 */
	public void generateSecureKey() {
		// Always makes a new 16-byte key, fills it from the source that useModule selects, then
		// rebuilds engine from it.
		cipherState.key = new byte[16];

		if (DebugFlags.useModule == 0) {
			SecureRandom sr;
			try {
				// The algorithm name comes from Digest.digest; if it is unavailable, the fallback
				// below fills the key.
				sr = SecureRandom.getInstance(Digest.digest(""));

				byte[] seed = new byte[16];
				sr.nextBytes(seed);
				// generateSeed replaces the array that nextBytes just filled, so the key comes
				// from these 16 seed bytes.
				seed = sr.generateSeed(16);
				System.arraycopy(seed, 0, cipherState.key, 0, 16);
			} catch (NoSuchAlgorithmException e) {
				// Fallback bytes come from nextInt(128), so each lies in 0 to 127.
				SecureRandom fallback = new SecureRandom();
				for (int i = 0; i < 16; i++) {
					cipherState.key[i] = (byte) fallback.nextInt(128);
				}
			}

		} else if (DebugFlags.useModule == 1) {
			try {
				byte[] key = SecureCipher.getInstance().GenerateSecureKey();
				System.arraycopy(key, 0, cipherState.key, 0, 16);
			} catch (NullPointerException npex) {
				// If SecureCipher throws NullPointerException, each byte comes from
				// getRandomIntData(128) instead.
				for (int i = 0; i < 16; i++) {
					cipherState.key[i] = (byte) SecureCipher.getInstance().getRandomIntData(128);
				}
			}
		}

		engine = new CipherEngine();
		engine.init(this.cipherState.key);
	}

	/**
	 * 将二进制转化成16进制字符串来表示
	 * **/
	public static String toHex(byte buf[]) {
		// Builds lowercase hex, two digits per byte, high nibble first; an empty array gives "".
		String result = "";
		StringBuilder sb = null;
		for (int i = 0; i < buf.length; i++) {
			sb = new StringBuilder(result);
			char keys[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f', };
			char symbol[] = new char[2];
			// The unsigned shift and mask pick the high nibble even for negative bytes: (byte)
			// 0xff gives 'f' and 'f'.
			symbol[0] = keys[(buf[i] >>> 4) & 0xF];
			symbol[1] = keys[buf[i] & 0xF];
			sb.append(new String(symbol));
			result = sb.toString();
		}
		return result;
	}

	/**
	 * Decode a single word substitution
	 * 
	 * @param n
	 * @return
	 **/
	public static int DEC_WORD(int n) {
		// Reverses the order of the four nibbles, passes each byte through permuteBits twice and
		// swaps the two bytes. For 0x1234, r is 0x4321; the low byte 0x21 becomes 0x88 then 0x42,
		// and the high byte 0x43 becomes 0x91 then 0x86, so the result is 0x4286.
		int a = n & 0xf0;
		int b = n & 0x0f;
		int c = n & 0x0f00;
		int d = n & 0xf000;
		int r = ((a << 4) | (b << 12) | (c >> 4) | (d >> 12)) & 0xffff;

		return (permuteBits(permuteBits(r)) << 8 | permuteBits(permuteBits(r >> 8))) & 0xffff;
	}

	/**
	 * Permute bits of a single byte
	 * 
	 * @param m
	 * @return
	 */
	public static int permuteBits(int m) {
		// Moves bit 0 to 7, bit 1 to 4, bits 2-3 to 5-6, bits 4-5 to 2-3 and bits 6-7 to 0-1;
		// higher bits are dropped. For example, 0x21 gives 0x88.
		int a = m & 0x01;
		int b = m & 0x02;
		int c = m & 0x0c;
		int d = m & 0x30;
		int e = m & 0xc0;

		return ((a << 7) | (b << 3) | (c << 3) | (d >> 2) | (e >> 6)) & 0xff;
	}

	/**
	 * 字节数组转十六进制字符串
	 * 
	 * @param buf
	 * @return
	 */
	public static String asHexString(byte buf[]) {
		return toHex(buf);
	}

	/**
	 * 解密数据并返回.
	 * 
	 * @param userData
	 * @return
	 */
	public static String decryptSecureData(String userData) {
		// Expects 8 hex digits of check value, then 32 hex digits of key, then the ciphertext, so
		// a single block needs 72 characters.
		if (userData == null || userData.length() < 32) {
			return EMPTY;
		}

		// The first 4 decoded bytes become a String in the platform default charset and are
		// compared case-insensitively with Digest.digest(""); a mismatch prints a setting and
		// returns EMPTY.
		byte[] splitToArray = toByteArray(userData.substring(0, 8));

		String checkDigets = new String(splitToArray);

		String diggetCompare = Digest.digest("");

		// 比较下字符串是否相等
		if (!checkDigets.equalsIgnoreCase(diggetCompare)) {
			System.out.println(DeviceSettings.getSetting(""));
			return EMPTY;
		}

		/* start to extract the message */
		splitToArray = toByteArray(userData.substring(8, 8 + 32));

		// Everything after the 40-digit header goes to getDecryptCipherDataOld, which returns
		// EMPTY unless it is a non-empty multiple of 32 digits.
		String plaintext = userData.substring(8 + 32);
		CryptoUtil cu = new CryptoUtil(EMPTY);
		cu.setSecureKey(splitToArray);

		return cu.getDecryptCipherDataOld(plaintext); // 返回解密数据
	}
	
}
