/*
 * Encrypts a string and prefixes a one-character marker for the scheme used. On API levels 21 and
 * 22 it hands off to RandomKeyCipher; elsewhere it runs SEED in CBC mode through SeedCbc and
 * hex-encodes the output. The SEED key comes from the caller's key via SHA-256, keeping eleven hex
 * characters that are zero-padded to one 16-byte block. All members are static and share only the
 * constants.
 */
package app.crypto.seed;

import android.os.Build;

import app.codec.HexUtil;
import app.codec.RandomKeyCipher;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SeedCrypto{

    public static final int SeedBlockSize = 16;
    public static final Charset CHARSET = Charset.forName("UTF-8");

    public static final byte[] IV_BYTE = new byte[] {
            (byte)0xfe, (byte)0xdc, (byte)0xba, (byte)0x98, 0x76, 0x54, 0x32, 0x10,
            (byte)0xfe, (byte)0xdc, (byte)0xba, (byte)0x98, 0x76, 0x54, 0x32, 0x10
    };

    /**
     * Returns the empty string if anything throws. Because seedEncrypt catches its own errors and
     * returns "", a failed SEED run yields just "0".
     */
    public static String Encrypt(String msg, String key)
    {
        String encodeMsg = "";
        try {
            if(Build.VERSION.SDK_INT == 21 || Build.VERSION.SDK_INT == 22) {
                encodeMsg = "1" + RandomKeyCipher.encryptFromRandomKey(key, msg );
            } else {
                encodeMsg = "0" + seedEncrypt(msg, key, IV_BYTE);
            }
        } catch(Exception ex) {
            ex.printStackTrace();
        }

        return encodeMsg;
    }

    public static String seedEncrypt(String msg, String key, byte[] iv) {
        String result = "";
        try {
            byte[] encData = msg.getBytes(CHARSET);
            // getEncryptSeedKey gives 11 ASCII characters, so addPadding grows them to 16 bytes
            // with five trailing zeros.
            byte[] encKey = addPadding(SeedCrypto.getEncryptSeedKey(key).getBytes(CHARSET), SeedBlockSize);
            int lenth = encData.length;

            SeedCbc.SeedInfo seedOption = new SeedCbc.SeedInfo();

            byte[] pbszTemp1 = null;
            byte[] pbszTemp2 = null;
            
            // always adds between 1 and 16 bytes of room past the data
            pbszTemp1 = new byte[SeedBlockSize - (lenth % SeedBlockSize) + lenth];
            // Both buffers have the padded size: a 70-byte message gives 16 - 6 + 70 = 80 bytes.
            // All of pbszTemp2 is hex-encoded at the end, giving 160 characters.
            pbszTemp2 = new byte[pbszTemp1.length];
            
            SeedCbc.ByteUtil.arraycopy(pbszTemp1, encData, lenth);

            int[] round_key = new int[8];
            int[] tempNewPlainT = new int[1];
            int[] tempChiperT = new int[1];

            int pbszTemp1Offset = 0;
            int pbszTemp2Offset = 0;

            SeedCbc.SEED_CBC_init(seedOption, SeedCbc.CryptoMode.KISA_ENCRYPT, encKey, iv);

            // Handles 32-byte chunks while more than 32 bytes remain, leaving the last 1 to 32
            // bytes for the step below. Both offsets move by the count SeedCbc reports in
            // tempChiperT[0].
            while (pbszTemp1Offset < lenth - 32)
            {
                System.arraycopy(encData, pbszTemp1Offset, pbszTemp1, 0, 32);

                SeedCbc.SEED_CBC_Process(seedOption, SeedCbc.chartoint32_for_SEED_CBC(pbszTemp1, 32), 32, round_key, tempChiperT);

                System.arraycopy(SeedCbc.int32tochar_for_SEED_CBC(round_key, tempChiperT[0]), 0, pbszTemp2, pbszTemp2Offset, tempChiperT[0]);

                pbszTemp1Offset +=  tempChiperT[0];
                pbszTemp2Offset += tempChiperT[0];

            }

            // If each chunk reports 32 bytes, a 70-byte message takes two loop passes and
            // remainLength is 6. A 64-byte message takes one pass and remainLength is 32, so the
            // final call never gets 0 bytes.
            int remainLength = ((lenth % 32) !=0) ? (lenth % 32) : 32;

            System.arraycopy(encData, pbszTemp1Offset, pbszTemp1, 0, remainLength);

            SeedCbc.SEED_CBC_Process(seedOption, SeedCbc.chartoint32_for_SEED_CBC(pbszTemp1, remainLength), remainLength, round_key, tempChiperT);

            System.arraycopy(SeedCbc.int32tochar_for_SEED_CBC(round_key, tempChiperT[0]), 0, pbszTemp2, pbszTemp2Offset, tempChiperT[0]);

            pbszTemp2Offset += tempChiperT[0];

            // Close's output, with its length in tempNewPlainT[0], is appended after all Process
            // output, so it must run after the final Process call.
            SeedCbc.SEED_CBC_Close(seedOption, round_key, 0, tempNewPlainT);

            System.arraycopy(SeedCbc.int32tochar_for_SEED_CBC(round_key, tempNewPlainT[0]), 0, pbszTemp2, pbszTemp2Offset, tempNewPlainT[0]);

            result = HexUtil.toHex(pbszTemp2);
        } catch(Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Pads up to the next multiple of blockSize, so 11 bytes become 16. Input that is already a
     * multiple, even empty input, comes back as the same array rather than a copy.
     */
    public static byte[] addPadding(byte[] input, int blockSize) {
        if(input.length % blockSize != 0) {
            byte[] newInput = new byte[input.length + (blockSize - (input.length % blockSize))];
            System.arraycopy(input, 0, newInput, 0, input.length);
            // 0x00 padding 모드라서 0으로 채움
            for(int i=0;i<newInput.length - input.length;i++) {
                newInput[input.length + i] = 0x00;
            }
            return newInput;
        } else {
            return input;
        }
    }

    /**
     * Hashes the bytes of s in the platform default charset, not CHARSET, and returns 64 uppercase
     * hex characters, or null if SHA-256 is unavailable.
     */
    public static String sha256Hex(String s)
    {
        String hexStr = null;

        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            md.update(s.getBytes());
            byte[] digest = md.digest();
            StringBuffer hexString = new StringBuffer();

            for(int i=0;i<digest.length;i++) {
                // Adding 0x100 forces three hex digits, so substring(1) keeps a leading zero: 0x0a
                // gives "10a", then "0a".
                hexString.append(Integer.toString((digest[i]&0xff) + 0x100, 16).substring(1));
            }

            hexStr = hexString.toString().toUpperCase();
        } catch(NoSuchAlgorithmException ex) {
            ex.printStackTrace();
        }

        return hexStr;
    }

    /**
     * Uses the same derivation as getEncryptSeedKey, characters 4 to 14 of the uppercase SHA-256
     * hex, so both directions get the same key.
     */
    public static String getDecryptSeedKey(String key)
    {
        String encryptKey = SeedCrypto.sha256Hex(key);
        encryptKey = encryptKey.substring(4,15);
        return encryptKey;
    }

    public static String getEncryptSeedKey(String key)
    {
        String encryptKey = SeedCrypto.sha256Hex(key);
        encryptKey = encryptKey.substring(4,15);
        return encryptKey;
    }
}
