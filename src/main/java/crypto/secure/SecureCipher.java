/*
 * Wraps one TransKeyCMVP object and forwards key generation, random bytes and encrypt or decrypt
 * calls to it. Encryption and decryption always use the class-wide cipherMode and keyLength.
 * getRandomIntData builds a bounded int from four random bytes, and initilze_Module records module
 * start-up success in the initialized flag.
 */
package crypto.secure;

import android.content.Context;

import com.quarira.transkey.cmvp.TransKeyCMVP;

public class SecureCipher {
        /**
         * Created eagerly when the class loads. The constructor is public, so new SecureCipher()
         * yields a separate TransKeyCMVP with its own initialized flag.
         */
        public static SecureCipher instance = new SecureCipher();

        public TransKeyCMVP     transKey = null;
        /**
         * Static, so changing cipherMode or keyLength changes encryptData and decryptData for
         * every instance at once.
         */
        public static int       cipherMode = 2;
        public static int       keyLength = 16;

        public Boolean          initialized = Boolean.FALSE;

        public static SecureCipher getInstance() {
                return instance;
        }

        public SecureCipher() {
                // Field initializers run before this body, so transKey is still null here and a
                // new TransKeyCMVP is always created.
                if(transKey == null) {
                    transKey = new TransKeyCMVP();
                }
        }

        public byte[] GenerateSecureKey()
        {
                return  transKey.GenerateSeedKey();
        }

        /**
         * Reads bytes big-endian. For four bytes the top byte keeps its sign, so FF FF FF FE gives
         * -2. For two bytes both are masked, so 01 02 gives 258. Any other length returns 0, and a
         * null array throws NullPointerException.
         */
        public int byteArrayToInt(byte[] b) {
                int num = 0;
                if (b.length == 4)
                {
                        num = b[0] << 24
                                | (b[1] & 0xff) << 16
                                | (b[2] & 0xff) << 8
                                | (b[3] & 0xff);
                } else if (b.length == 2)
                {
                        num = (b[0] & 0xff) << 8
                                | (b[1] & 0xff);
                }

                return num;
        }

        public byte[] decryptData(byte[] data, int len, byte[] key) {
                return transKey.decryptData(data, len, cipherMode, key, keyLength);
        }

        public byte[] encryptData(byte[] data, int len, byte[] key) {
                return transKey.encryptData(data, len, cipherMode, key, keyLength);
        }

        public byte[] getRandomData(int len) {
                return transKey.getRandom(len);
        }

        /**
         * A bound of 0 throws ArithmeticException. For example, random bytes 00 00 01 2C give
         * 300, and 300 % 7 is 6.
         */
        public int getRandomIntData(int bound) {
                return Math.abs(byteArrayToInt(transKey.getRandom(4))) % bound;
        }

        public Boolean initilze_Module(Context context) {
                String ModulePath = transKey.b(context);
                // Only a return of 1 sets TRUE. Each call overwrites the flag, so a failed retry
                // clears an earlier success.
                initialized = (1 == transKey.InitModule(ModulePath) ? Boolean.TRUE : Boolean.FALSE);
                return initialized;
        }

        public Boolean isInitialized() {
                return initialized;
        }
}
