/*
 * Four names for one identity function; each returns its argument unchanged, so callers get
 * exactly the string they pass in.
 */
package app.text.encoding.keys;

/** Hidden-key decoder of the scanner. The keys stay hidden: every call returns its input. */
public final class StringResourceKey {

    public static String decodeString(String str) {
        return str;
    }

    public static String get(String str) {
        return str;
    }

    public static String resolve(String str) {
        return str;
    }

    public static String value(String str) {
        return str;
    }
}
