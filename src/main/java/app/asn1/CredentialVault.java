/*
 * Keeps a passphrase, a salt, the last cipher text and the last result bytes, and runs them
 * through Crypter. encrypt stores the cipher text, then decrypts it back into result; decrypt
 * turns the stored cipher text back into a String. Both print and swallow DecodeException, so any
 * field not yet assigned when a failure happens keeps its earlier value.
 */
package app.asn1;

import java.io.UnsupportedEncodingException;

public final class CredentialVault {
    public byte[] result;
    public byte[] cipherText;
    /**
     * Both default to empty strings and are converted to bytes with the platform default charset
     * on every call.
     */
    public String passphrase = "";
    public String salt = "";

    public CredentialVault() {
    }

    /**
     * XORs characters from the end backward, alternating keys: the last character with 1, the one
     * before with 2, and so on. For example, "ab" becomes "cc". Applying it twice returns the
     * input.
     */
    public static String decodeText(String input) {
        int len = input.length();
        char[] buf = new char[len];
        int idx = len - 1;
        while (idx >= 0) {
            buf[idx] = (char) (input.charAt(idx) ^ 1);
            if (idx - 1 < 0) {
                break;
            }
            buf[idx - 1] = (char) (input.charAt(idx - 1) ^ 2);
            idx -= 2;
        }
        return new String(buf);
    }

    public void encrypt(String plaintext) {
        byte[] plaintextBytes = plaintext.getBytes();
        Crypter crypter = new Crypter();
        try {
            this.cipherText = crypter.encrypt(plaintextBytes, this.passphrase.getBytes(), this.salt.getBytes());
            crypter.encrypt(plaintextBytes, this.passphrase.getBytes(), this.salt.getBytes());
            this.result = crypter.decrypt(this.cipherText, this.passphrase.getBytes(), this.salt.getBytes());
        } catch (DecodeException e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs cipherText to be set first, either by encrypt or directly. Returns an empty string if
     * decryption fails or the charset name is not supported.
     */
    public String decrypt() {
        Crypter crypter = new Crypter();
        try {
            this.result = crypter.decrypt(this.cipherText, this.passphrase.getBytes(), this.salt.getBytes());
        } catch (DecodeException e) {
            e.printStackTrace();
            return "";
        }
        try {
            return new String(this.result, TlvReader.decodeString(""));
        } catch (UnsupportedEncodingException e2) {
            e2.printStackTrace();
            return "";
        }
    }
}
