/*
 * Mutable holder of three strings with getters and setters, plus two static string helpers that
 * keep no state.
 */
package app.util;

public final class ValueTriple {
    public String primary;
    public String secondary;
    public String tertiary;

    /**
     * Arguments are stored in order as primary, secondary and tertiary, with no null checks.
     */
    public ValueTriple(String str, String str2, String str3) {
        this.primary = str;
        this.secondary = str2;
        this.tertiary = str3;
    }

    /** Hidden strings stay hidden: returns its input. */
    public static String decode(String str) {
        return str;
    }

    // Decodes a string obfuscated with two alternating XOR keys, working from the end.
    public static String decodeXor(String str) {
        // Each character is changed on its own, so the output has the input's length. Because XOR
        // undoes itself, applying decodeXor twice returns the original string.
        char[] cArr = new char[str.length()];
        int length = str.length() - 1;
        while (length >= 0) {
            int i = length - 1;
            cArr[length] = (char) (str.charAt(length) ^ 74);
            if (i < 0) {
                break;
            }
            length = i - 1;
            cArr[i] = (char) (str.charAt(i) ^ '#');
        }
        return new String(cArr);
    }

    public String getTertiary() {
        return this.tertiary;
    }

    public void setTertiary(String str) {
        this.tertiary = str;
    }

    public String getSecondary() {
        return this.secondary;
    }

    public void setSecondary(String str) {
        this.secondary = str;
    }

    public String getPrimary() {
        return this.primary;
    }

    public void setPrimary(String str) {
        this.primary = str;
    }
}
