package com.quarira.transkey.cmvp;

import android.content.Context;

import org.bouncycastle.crypto.engines.SEEDEngine;
import org.bouncycastle.crypto.params.KeyParameter;

import java.security.SecureRandom;

/**
 * Stand-in for the keypad vendor's native KCMVP SEED module (not available here): SEED-128 block
 * by block on BouncyCastle and SecureRandom. Only the members SecureCipher calls.
 */
public class TransKeyCMVP {
    private final SecureRandom random = new SecureRandom();

    public byte[] GenerateSeedKey() {
        return getRandom(16);
    }

    public byte[] encryptData(byte[] data, int len, int mode, byte[] key, int keyLen) {
        return process(true, data, len, key, keyLen);
    }

    public byte[] decryptData(byte[] data, int len, int mode, byte[] key, int keyLen) {
        return process(false, data, len, key, keyLen);
    }

    public byte[] getRandom(int len) {
        byte[] out = new byte[len];
        random.nextBytes(out);
        return out;
    }

    /** Where the native module would lie: the app's files folder. */
    public String b(Context context) {
        return context.getFilesDir().getAbsolutePath();
    }

    /** Nothing to load in Java: the module is ready (1). */
    public int InitModule(String path) {
        return 1;
    }

    private byte[] process(boolean encrypt, byte[] data, int len, byte[] key, int keyLen) {
        byte[] k = new byte[keyLen];
        System.arraycopy(key, 0, k, 0, keyLen);
        SEEDEngine seed = new SEEDEngine();
        seed.init(encrypt, new KeyParameter(k));
        byte[] out = new byte[len];
        for (int off = 0; off + 16 <= len; off += 16) {
            seed.processBlock(data, off, out, off);
        }
        return out;
    }
}
