/*
 * Derives the key and IV from the passphrase and salt on every call, then runs SEED-CBC over the
 * whole input in one shot. Encrypt and decrypt differ only in the direction flag, so the same
 * passphrase and salt must be given both ways.
 */
package app.asn1;

import org.bouncycastle.crypto.PBEParametersGenerator;
import org.bouncycastle.crypto.engines.SEEDEngine;
import org.bouncycastle.crypto.generators.PKCS5S2ParametersGenerator;
import org.bouncycastle.crypto.modes.CBCBlockCipher;
import org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher;

/**
 * Password-based encryption: key and IV by PBKDF2 (HMAC-SHA1, 1024 rounds) from the passphrase
 * and salt, then SEED-CBC with PKCS#7 padding.
 */
public final class Crypter {
    public byte[] encrypt(byte[] plain, byte[] pass, byte[] salt) throws DecodeException {
        return process(true, plain, pass, salt);
    }

    public byte[] decrypt(byte[] cipherText, byte[] pass, byte[] salt) throws DecodeException {
        return process(false, cipherText, pass, salt);
    }

    private byte[] process(boolean encrypt, byte[] in, byte[] pass, byte[] salt) throws DecodeException {
        PBEParametersGenerator generator = new PKCS5S2ParametersGenerator();
        generator.init(pass, salt, 1024);
        PaddedBufferedBlockCipher cipher = new PaddedBufferedBlockCipher(CBCBlockCipher.newInstance(new SEEDEngine()));
        // 128 bits each: a 16-byte SEED key and a 16-byte IV.
        cipher.init(encrypt, generator.generateDerivedParameters(128, 128));
        // getOutputSize is only an upper bound, because decryption strips the padding; that is why
        // only the n bytes actually produced are copied out.
        byte[] out = new byte[cipher.getOutputSize(in.length)];
        try {
            int n = cipher.processBytes(in, 0, in.length, out, 0);
            n += cipher.doFinal(out, n);
            byte[] result = new byte[n];
            System.arraycopy(out, 0, result, 0, n);
            return result;
        } catch (Exception e) {
            throw new DecodeException(e.getMessage());
        }
    }
}
