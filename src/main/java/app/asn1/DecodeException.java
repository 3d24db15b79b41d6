/*
 * Checked exception raised by the parsers. It can carry no message, a text message, or a numeric
 * code stored as its decimal text, and it also hosts two static string helpers.
 */
package app.asn1;

public final class DecodeException extends Exception {
    public DecodeException() {
    }

    public DecodeException(String message) {
        super(message);
    }

    public DecodeException(int errorCode) {
        super(Integer.toString(errorCode));
    }

    /** Hidden strings of the signature check stay hidden: returns its input. */
    public static String decode(String obscured) {
        return obscured;
    }

    /**
     * Uses the same backward alternating XOR as CredentialVault.decodeText, but with '9' for the
     * last character and 'o' for the one before; for example, a 3-character input uses '9', 'o',
     * '9' from last to first. Running it twice returns the input.
     */
    public static String unscramble(String obscured) {
        int len = obscured.length();
        char[] buf = new char[len];
        int idx = len - 1;
        while (idx >= 0) {
            buf[idx] = (char) (obscured.charAt(idx) ^ '9');
            if (idx - 1 < 0) {
                break;
            }
            buf[idx - 1] = (char) (obscured.charAt(idx - 1) ^ 'o');
            idx -= 2;
        }
        return new String(buf);
    }
}
